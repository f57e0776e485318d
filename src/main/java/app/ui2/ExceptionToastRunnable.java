/*
 * Shows the stored exception's message in a short toast when run, with the given context. Every
 * mode shows the same toast.
 */
package app.ui2;

import android.content.Context;
import android.widget.Toast;

public final class ExceptionToastRunnable implements Runnable
{
	public final int mode;
	
	public final Context context;
	
	public final Exception error;

	public ExceptionToastRunnable(final Context context, final Exception error, final int mode)
	{
		this.mode = mode;
		this.context = context;
		this.error = error;
	}

	@Override
	public final void run()
	{
		switch (this.mode)
		{
			default:
				Toast.makeText(this.context, this.error.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(this.context, this.error.getMessage(), Toast.LENGTH_SHORT).show();
				break;			
		}		
	}
}
