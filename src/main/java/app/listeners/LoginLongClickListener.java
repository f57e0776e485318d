/*
 * Long-press handler for the login screen. Action 0 shows a long toast made of a fixed prefix and
 * the versionName string, and any other action changes the password field's input type. Returning
 * false leaves every long click unconsumed by this listener.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityLogin;
import com.pritator.zarinapp.R;

public final class LoginLongClickListener implements View.OnLongClickListener {
    public final int action;
    public final ActivityLogin loginActivity;

    public LoginLongClickListener(ActivityLogin loginActivity, int type) {
        this.action = type;
        this.loginActivity = loginActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (action) {
            case 0:
                Context context = loginActivity.activity;
                String prefix = "وب سرویس مورد نیاز: ورژن ";
                String version = loginActivity.getString(R.string.versionName);
                Toast.makeText(context, prefix + version, Toast.LENGTH_LONG).show();
                break;
            default:
                EditText editText = loginActivity.passwordEdit;
                // text password input
                editText.setInputType(129);
        }

        return false;
    }
}
