/*
 * Runs the steps of unpacking an image archive for ActivityUpdate, sharing state through an
 * ImageUnzipJob. Step 0 counts the entries of images.zip in the imageFolder under the app files
 * directory and unzips them with progress on secondProgressBar. It stores the int[] result in
 * unzipResult, then posts the result step to mainHandler. Step 1 resets the image button after an
 * error, and any other step applies the stored result.
 */
package app.listeners;

import com.pritator.zarinapp.ActivityUpdate;

import app.compat.DrawableUtils;
import app.db.AppUtils;
import app.ui.SyncManager;

import java.io.File;
import java.util.zip.ZipFile;

public final class UpdateTaskRunnable implements Runnable {

    /**
     * 0 unpacks, 1 resets the button after a failure, and any other value shows the outcome.
     */
    public final int stepId;
    public final androidx.fragment.app.ImageUnzipJob taskState;

    public UpdateTaskRunnable(androidx.fragment.app.ImageUnzipJob taskState, int stepId) {
        this.stepId = stepId;
        this.taskState = taskState;
    }

    @Override
    public final void run() {
        switch (stepId) {
            case 0:
                final ActivityUpdate a = taskState.activity;
                try {
                    File file2 = new File(a.activity.getFilesDir() + "/" + a.database.settings.imageFolder + "/images.zip");
                    File dir = new File(a.activity.getFilesDir() + "/" + a.database.settings.imageFolder);
                    if (file2.exists()) {
                        // The archive is opened only to count entries for progress, and it is
                        // closed before unzipImages reads the file.
                        ZipFile zipFile = new ZipFile(file2);
                        int fileCount = zipFile.size();
                        zipFile.close();
                        int[] res = AppUtils.unzipImages(file2, dir, fileCount, a.secondProgressBar, a.handler);
                        taskState.unzipResult = res;
                    }
                } catch (Exception e) {
                    // After a failure the reset runs on the UI thread, yet the result step below
                    // is still posted. With no new result stored it may take its else branch and
                    // reset the button again.
                    a.activity.runOnUiThread(new UpdateTaskRunnable(taskState, 1));
                }
                // Posted even when images.zip does not exist, in which case unzipResult keeps
                // whatever it held before.
                taskState.mainHandler.post(new UpdateTaskRunnable(taskState, 2));
                break;
            case 1:
                ActivityUpdate a1 = taskState.activity;
                a1.secondImageButton.setBackground(DrawableUtils.getDrawable(a1.activity, 2131230871));
                a1.animateButton(a1.secondImageButton, 0);
                a1.secondProgressBar.setProgress(0);
                a1.secondImageButton.setEnabled(true);
                break;
            default:
                // taskState.unzipResult holds the int[] from unzipImages, or null when no unzip result exists.
                // A positive first element takes the success branch, and the second element is
                // shown in secondTextView.
                int zipCount = taskState.unzipResult == null ? 0 : taskState.unzipResult[0];
                ActivityUpdate activity1 = taskState.activity;
                // On success the archive is deleted and SyncManager.sync runs before the button
                // and the received-count text are updated.
                if (zipCount > 0) {
                    File file2 = new File(activity1.activity.getFilesDir() + "/" + activity1.database.settings.imageFolder + "/images.zip");
                    file2.delete();

                    SyncManager manager = new SyncManager(activity1);
                    manager.sync();
                    activity1.secondImageButton.setBackground(DrawableUtils.getDrawable(activity1.activity, 2131230868));
                    activity1.animateButton(activity1.secondImageButton, 0);
                    activity1.secondImageButton.setEnabled(true);
                    activity1.txtReceive.setText(activity1.getString(2131886564) + ": " + taskState.unzipResult[1]);
                } else {
                    activity1.secondImageButton.setBackground(DrawableUtils.getDrawable(activity1.activity, 2131230871));
                    activity1.animateButton(activity1.secondImageButton, 0);
                    activity1.secondProgressBar.setProgress(0);
                    activity1.secondImageButton.setEnabled(true);
                }
                break;
        }
    }
}
