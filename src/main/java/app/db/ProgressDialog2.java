package app.db;

import com.pritator.zarinapp.R;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.ViewClickDispatcher;

 public final class ProgressDialog2 extends Dialog {
    public static final int INITIAL_STATE = 0; // ✅ تنظیم به صورت public

    public final ProgressBar progressBar;
    public final ImageView iconView;
    public final TextView messageView;
    public final Button closeButton;  // ✅ دکمه‌ای که فقط بعد از نمایش نتیجه ظاهر می‌شود
    public final Button okButton;

    public ProgressDialog2(Activity activity) {
        super(activity);
        setCancelable(false); // ❌ جلوگیری از بسته شدن با لمس خارج از محدوده دیالوگ

        // بارگذاری layout
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress, null);
        setContentView(dialogView);

        // مقداردهی کامپوننت‌ها
        progressBar = dialogView.findViewById(R.id.progressBar);
        iconView = dialogView.findViewById(R.id.iconView);
        messageView = dialogView.findViewById(R.id.messageView);
        closeButton = dialogView.findViewById(R.id.closeButton);
        okButton=dialogView.findViewById(R.id.okButton);
        // **حالت اولیه**: فقط ProgressBar نمایش داده شود، بقیه المان‌ها مخفی
        iconView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.GONE);

        closeButton.setVisibility(View.GONE);

        // رویداد دکمه بستن دیالوگ
        closeButton.setOnClickListener(new ViewClickDispatcher(16, this));
        // تنظیمات پنجره دیالوگ
        if (getWindow() != null) {
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.05);
            getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels - (2 * width), LinearLayout.LayoutParams.WRAP_CONTENT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent); // حذف پس‌زمینه پیش‌فرض
        }
    }

    // **نمایش نتیجه**
    public final void showResult(boolean success) {
        progressBar.setVisibility(View.GONE);  // حذف ProgressBar
        iconView.setVisibility(View.VISIBLE);  // نمایش تصویر مناسب

        // تنظیم آیکون بسته به نتیجه

        iconView.setImageResource(success ? R.drawable.icon_register_success : R.drawable.icon_login_error);

        // **نمایش دکمه بستن** بعد از انجام عملیات
        okButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

    }
}
