package app.listeners;

/**
 * Shows one of the owner's messages: kind 0 is network, 1 is failure, 2 is detail and any other
 * value is the general error.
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
			case 1:
				owner.showSaveFailure();
				break;
			case 2:
				owner.showSaveFailureDetail();
				break;
			default:
				owner.showSaveError();
				break;
			case 0:
				owner.showNetworkError();
		}
	}
}
