package tracker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.pritator.zarinapp.R;

import app.db.DatabaseHelper;
import app.listeners.AppCallbackHolder;

/**
 * Password lock in front of the GPS tracker settings. The pin has the length of the tracker
 * password; AppCallbackHolder compares the finished pin with it and closes this screen with result
 * code 6 on a match.
 */
public class LockActivity extends AppCompatActivity {
    public DatabaseHelper database;
    public PinLockView pinLockView;
    public IndicatorDots indicatorDots;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        database = new DatabaseHelper(getApplicationContext());
        database.loadGpsSettings();

        pinLockView = findViewById(R.id.pin_lock_view);
        indicatorDots = findViewById(R.id.indicator_dots);
        pinLockView.attachIndicatorDots(indicatorDots);
        if (database.callback.password != null && !database.callback.password.isEmpty())
            pinLockView.setPinLength(database.callback.password.length());
        pinLockView.setPinLockListener(new AppCallbackHolder(9, this));
    }
}
