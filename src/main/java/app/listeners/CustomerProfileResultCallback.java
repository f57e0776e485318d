/*
 * Handles four kinds of result for ActivityCustomerProfile, and the type given at construction
 * picks which one: a camera-permission answer, a capture success flag, or one of two image-pick
 * results. The permission branch creates an image file and stores its FileProvider Uri in the
 * static AppConfig.photoUri before launching the activity's galleryLauncher. The capture branch
 * later reads the bitmap back from that same Uri, so it depends on the permission branch having
 * run first. The capture and default branches watermark the bitmap, encode it into the
 * PropertyItem at the saved "propertyPosition", refresh the adapter's preview and mark the item
 * changed. Type 2 only shows the picked image in the avatar.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.FileProvider;

import app.config.AppConfig;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.PropertyItem;
import app.ui2.FactorItemAdapter;

import com.pritator.zarinapp.ActivityCustomerProfile;

import java.io.File;
import java.io.IOException;

public final class CustomerProfileResultCallback implements ActivityResultCallback {
    public final int type; public final ActivityCustomerProfile activity;
    /**
     * type must match the launcher this callback is registered with, because each branch casts obj
     * to that launcher's result class: Boolean for 0 and 1, ActivityResult otherwise. A mismatch
     * throws ClassCastException.
     */
    public CustomerProfileResultCallback(ActivityCustomerProfile activity, int type) {
        this.type=type; this.activity=activity;
    }

    @Override
    public void onActivityResult(Object obj) {
        switch (type) {
            case 0: {
                Boolean isGranted = (Boolean) obj;
                DatabaseHelper databaseHelper = ActivityCustomerProfile.database;
                ActivityCustomerProfile test = activity;
                if (isGranted) {
                    try {
                        File imageFile = ActivityCustomerProfile.createImageFile(test);
                        if (imageFile != null) {
                            // The authority is the package name plus ".fileprovider", so it must
                            // match the provider declared for the app, or getUriForFile throws.
                            Uri uriForFile = FileProvider.getUriForFile(test, test.getPackageName() + ".fileprovider", imageFile);
                            // Kept in a static field because the capture branch (type 1) reads the
                            // image back from it in a later callback.
                            AppConfig.photoUri = uriForFile;
                            test.galleryLauncher.launch(uriForFile);
                            return;
                        }
                        // createImageFile returned null, so an error toast is shown and nothing is
                        // launched.
                        Toast.makeText(test, "خطا در ایجاد فایل برای تصویر", 0).show();
                        return;
                    } catch (Exception e2) {
                        // Any failure while creating the file or its Uri is rethrown unchecked, so
                        // it leaves the callback instead of producing a toast.
                        throw new RuntimeException(e2);
                    }
                }
                // Permission refused: only a toast is shown.
                Toast.makeText(test, "مجوز دوربین لازم است", 0).show();
                return;
            }
            case 1: {
                Boolean isSuccess = (Boolean) obj;
                DatabaseHelper databaseHelper2 = ActivityCustomerProfile.database;
                ActivityCustomerProfile test = activity;
                // A failed or cancelled capture, or a null photoUri, falls through to the "No
                // photo taken." toast.
                if (isSuccess) {
                    Uri imageUri = AppConfig.photoUri;
                    if (imageUri != null) {
                        try {
                            test.photoBitmap = android.provider.MediaStore.Images.Media.getBitmap(test.getContentResolver(), imageUri);
                            // The stamp is the current date, in the calendar chosen by
                            // settings.isMiladi, then " - " and the current time.
                            Bitmap watermarked = AppUtils.addWatermark(test.photoBitmap, AppUtils.currentDate(databaseHelper2.settings.isMiladi) + " - " + AppUtils.currentTime());
                            test.photoBitmap = watermarked;
                            SharedPreferences localPref = test.context.getSharedPreferences("MAIN", 0);
                            // The target index comes from the "propertyPosition" key in the "MAIN"
                            // preferences and defaults to 0. It must be a valid index into
                            // recyclerAdapter.items, or the get below throws.
                            int currentPropertyPosition = localPref != null ? localPref.getInt("propertyPosition", 0) : 0;
                            ((PropertyItem) test.recyclerAdapter.items.get(currentPropertyPosition)).image = AppUtils.encodeBitmap(watermarked);
                            // The preview is only updated when the adapter currently holds a
                            // preview view, but the item's image and changed flag are set either
                            // way.
                            FactorItemAdapter databaseViewAdapter = test.recyclerAdapter;
                            ImageView imagePreview = databaseViewAdapter.previewImage;
                            if (imagePreview != null) {
                                imagePreview.setImageBitmap(watermarked);
                                databaseViewAdapter.previewImage.requestLayout();
                            }
                            ((PropertyItem) test.recyclerAdapter.items.get(currentPropertyPosition)).changed = true;
                            return;
                        } catch (IOException e3) {
                            // An unreadable image leaves the item untouched and only shows a
                            // toast.
                            e3.printStackTrace();
                            Toast.makeText(test, "error in read image", 0).show();
                            return;
                        }
                    }
                }
                Toast.makeText(test, "No photo taken.", 0).show();
                return;
            }
            case 2: {
                ActivityResult result = (ActivityResult) obj;
                DatabaseHelper databaseHelper3 = ActivityCustomerProfile.database;
                ActivityCustomerProfile test = activity;
                // -1 is Activity.RESULT_OK; a cancelled pick, or one without a data Uri, returns
                // without any message.
                if (result.getResultCode() == -1) {
                    Intent intent = result.getData();
                    if (intent != null && intent.getData() != null) {
                        Uri data = intent.getData();
                        try {
                            test.photoBitmap = android.provider.MediaStore.Images.Media.getBitmap(test.getContentResolver(), data);
                        } catch (IOException e4) {
                            e4.printStackTrace();
                            Toast.makeText(test, "error in read image", 0).show();
                            return;
                        }
                        // Unlike the other branches, the picked image is only shown in avatarView
                        // and is neither watermarked nor written to any item.
                        test.avatarView.setImageBitmap(test.photoBitmap);
                        test.avatarView.requestLayout();
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                ActivityResult result2 = (ActivityResult) obj;
                DatabaseHelper databaseHelper4 = ActivityCustomerProfile.database;
                ActivityCustomerProfile test = activity;
                if (result2.getResultCode() == -1) {
                    Intent data2 = result2.getData();
                    if (data2 != null && data2.getData() != null) {
                        Uri data3 = data2.getData();
                        String str;
                        try {
                            test.photoBitmap = android.provider.MediaStore.Images.Media.getBitmap(test.getContentResolver(), data3);
                            // In this branch the watermark text is the image path returned by
                            // getRealPath, not a date. It is only computed when getBitmap
                            // succeeded.
                            str = AppUtils.getRealPath(test.context, data3);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed read is reported and nothing is stored.
                            str = "";
                            Toast.makeText(test, "error in read image", 0).show();
                            return;
                        }
                        test.photoBitmap = AppUtils.addWatermark(test.photoBitmap, str);
                        SharedPreferences localPref = test.context.getSharedPreferences("MAIN", 0);
                        // Same position lookup and item update as the capture branch.
                        int currentPropertyPosition = localPref != null ? localPref.getInt("propertyPosition", 0) : 0;
                        ((PropertyItem) test.recyclerAdapter.items.get(currentPropertyPosition)).image = AppUtils.encodeBitmap(test.photoBitmap);
                        FactorItemAdapter databaseViewAdapter = test.recyclerAdapter;
                        ImageView imagePreview = databaseViewAdapter.previewImage;
                        if (imagePreview != null) {
                            imagePreview.setImageBitmap(test.photoBitmap);
                            databaseViewAdapter.previewImage.requestLayout();
                        }
                        ((PropertyItem) test.recyclerAdapter.items.get(currentPropertyPosition)).changed = true;
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
