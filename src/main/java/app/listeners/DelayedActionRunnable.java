package app.listeners;

/**
 * Shows one of the owner's messages: kind 0 is sent, 1 is refused, 2 is not saved and any other
 * value is no connection.
 */
public final class DelayedActionRunnable implements Runnable {
	public final int kind;
	public final SaveTransactionTask owner;

	public DelayedActionRunnable(SaveTransactionTask owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				owner.showSaveFailure();
				break;
			case 1:
				owner.showSaveFailureDetail();
				break;
			case 2:
				owner.showSaveError();
				break;
			default:
				owner.showNetworkError();
		}
	}
}
