/*
 * Shows status files in a RecyclerView, with banner ads in every seventh slot starting at position
 * 0, and wires each card's buttons to open, edit, share or save the file. setItems supplies the
 * shared list and the isVideo flag, and every later step reads that flag. Binding shows play and
 * WhatsApp buttons for videos or an editor button for images. Sharing uses a file URI for videos
 * and a FileProvider URI for images, and saving either copies the video bytes or recompresses the
 * thumbnail to JPEG before a media-scanner broadcast. Each click logs an analytics event through
 * one bundle per card.
 */
package com.solbevo.lyko.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.solbevo.lyko.ActivityFragment.ImageEditorStatusActivity;
import com.solbevo.lyko.AppConstants;
import com.solbevo.lyko.PlayVideoActivity;
import com.solbevo.lyko.R;
import com.solbevo.lyko.model.StatusFile;
import com.solbevo.lyko.show_whatsApp_Picture;
import com.solbevo.lyko.util.Analytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ItemHolder> {
    private final Context context;
    /**
     * Mixed list: onBindViewHolder casts by view type, so each slot where getItemViewType returns
     * 1 must hold an AdView and every other slot a StatusFile; setItems must run before the
     * adapter is used, since getItemCount reads this directly.
     */
    private List<Object> items;
    /**
     * One value governs the whole list, so a single load is treated entirely as images or entirely
     * as videos.
     */
    private boolean isVideo;
    public StatusAdapter(Context context){
        this.context = context;
    }

    /**
     * Copies the file at videoPath into videoDownloadPath under external storage, keeping its file
     * name, then asks the media scanner to index the copy; any exception is caught and reported by
     * a toast rather than thrown.
     */
    private void saveVideo(String videoPath) {
        try {
            File videoFile = new File(videoPath);
            // Used only for its name: getName returns the last path segment, e.g. /x/y/abc.mp4
            // gives abc.mp4.
            File saveToFile = new File(videoFile.getName());

            String saveToFolder = Environment.getExternalStorageDirectory() + File.separator + AppConstants.videoDownloadPath;
            File saveFolderFile = new File(saveToFolder);

            // A failed mkdirs is only logged; the copy still goes ahead, and opening the output
            // stream then throws into the catch below.
            if (!saveFolderFile.exists() && !saveFolderFile.isDirectory()) {

                if (saveFolderFile.mkdirs()) {
                    Log.i("CreateDir","App dir created");
                } else {
                    Log.w("CreateDir","Unable to create app dir!");
                }
            } else {
                Log.i("CreateDir","App dir already exists");
            }


            File finalOutputFile = new File(saveFolderFile, saveToFile.getName());
            if (videoFile.exists()) {

                // try-with-resources closes both streams even when a read or write throws; the
                // loop copies 1024-byte chunks and ends once read returns -1 at end of file.
                try (InputStream in = new FileInputStream(videoFile);
                     OutputStream out = new FileOutputStream(finalOutputFile)) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }

                // The scan is requested only after both streams are closed, so the scanner sees
                // the finished file.
                scanMediaFile(finalOutputFile.getAbsolutePath());
                Toast.makeText(context, "Video file saved successfully.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Video saving failed. Source file missing.", Toast.LENGTH_SHORT).show();
                Log.v("", "Video saving failed. Source file missing.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Video saving failed.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Images are saved from the in-memory thumbnail bitmap under downloadPath plus
     * friendsStatusKey. Videos are copied byte for byte under videoDownloadPath.
     */
    void saveItem(StatusFile status){
        if(isVideo) {
            saveVideo(status.getPath());
        } else {
            // The trailing .jpg is stripped and saveImage appends .jpg again, so abc.jpg stays
            // abc.jpg while abc.png becomes abc.png.jpg.
            saveImage(status.getThumbnail(),status.getName().replaceFirst("\\.jpg$", ""),AppConstants.friendsStatusKey);
        }

    }

    /**
     * Sends the file with ACTION_SEND to any app that accepts it, adding the tag_line string as
     * text. Videos go out as a plain file URI with a wildcard type, images as a FileProvider
     * content URI typed image/jpeg.
     */
    void shareItem(StatusFile status) {
        try {
            if (isVideo) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Uri uri = Uri.fromFile(new File(status.getPath()));

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("*/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT,context.getString(R.string.tag_line));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(shareIntent);
            } else {

                // The authority is the package name plus .provider, so a FileProvider with that
                // authority must cover the directory holding the status file.
                Uri bmpUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(status.getPath()));

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        bmpUri);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.tag_line));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(shareIntent);

            }
        }catch(ActivityNotFoundException ex){
            // Reached when no installed app can handle the send intent.
            Toast.makeText(context, "Kindly Install Whatsapp first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same two URI paths as shareItem, but setPackage restricts the intent to
     * com.whatsapp, so ActivityNotFoundException is raised when that package cannot take it.
     */
    public void shareToWhatsApp(StatusFile status){
        try {
            if (isVideo) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Uri uri = Uri.fromFile(new File(status.getPath()));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("*/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT,context.getString(R.string.tag_line));
                shareIntent.setPackage("com.whatsapp");

                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(shareIntent);
            } else {

                Log.i("Share Imgstatus",status.getPath());
                Uri bmpUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(status.getPath()));

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setPackage("com.whatsapp");
                shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.tag_line));
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        bmpUri);
                shareIntent.setType("image/jpeg");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(shareIntent);

            }
        }catch(ActivityNotFoundException ex){
            Toast.makeText(context, "Kindly Install Whatsapp first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The list is kept by reference, so clear empties the caller's list too; nothing is notified
     * here, so the caller must refresh the view after swapping lists.
     */
    public void setItems(List<Object> items,boolean isVideo) {
        this.isVideo = isVideo;
        this.items = items;
    }

    /**
     * Removes the head entry size times, then sends a single range notice; e.g. size 5 removes
     * five entries and reports positions 0 through 4 as removed.
     */
    public void clear() {
        int size = this.items.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.items.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Broadcasts a scan request for this one file so it is indexed without waiting for a full
     * media scan.
     */
    public void scanMediaFile(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);

    }


    @Override
    public void onBindViewHolder(StatusAdapter.ItemHolder holder, int position) {
        // The type depends on position alone: 0 binds a status card and 1 places an ad, so the
        // list contents must follow the same every-seventh pattern.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                // One bundle serves all of this card's listeners, so keys from an earlier click
                // stay in it and later clicks overwrite only the keys they set.
                final Bundle bundle = new Bundle();
                final StatusFile statusFile = (StatusFile) items.get(position);
                holder.storyImage.setImageBitmap(statusFile.getThumbnail());

                if (isVideo) {
                    holder.playButton.setVisibility(View.VISIBLE);
                    // In video mode this event is logged at bind time, once per bind; image mode
                    // logs on tap instead.
                    bundle.putString(AppConstants.selectEvent,AppConstants.statusVideoScreen);
                    bundle.putString("screen_name",AppConstants.whatsAppStatusScreen);
                    Analytics.getInstance().logEvent(context,AppConstants.clickEvent,bundle);
                    holder.playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            openVideo(statusFile);
                        }
                    });

                    holder.storyImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            openVideo(statusFile);
                        }
                    });
                }else{
                    holder.storyImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle.putString(AppConstants.selectEvent,AppConstants.statusImageScreen);
                            bundle.putString("screen_name",AppConstants.whatsAppStatusScreen);
                            Analytics.getInstance().logEvent(context,AppConstants.clickEvent,bundle);

                            openImage(statusFile);
                        }
                    });
                }

                if(isVideo) {
                    holder.whatsAppButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle.putString(AppConstants.selectEvent,AppConstants.whatsAppEvent);
                            bundle.putString("content",AppConstants.statusVideoScreen);
                            bundle.putString("screen_name",AppConstants.whatsAppStatusScreen);
                            Analytics.getInstance().logEvent(context,AppConstants.clickEvent,bundle);

                            shareToWhatsApp(statusFile);
                        }
                    });
                }else{
                    // In image mode the WhatsApp button slot becomes an editor entry: its icon is
                    // swapped and a tap opens ImageEditorStatusActivity with the file path under
                    // file_path.
                    holder.whatsAppButton.setImageResource(R.drawable.editor);
                    holder.whatsAppButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle.putString(AppConstants.selectEvent,AppConstants.editEvent);
                            bundle.putString("content",AppConstants.statusImageScreen);
                            bundle.putString("screen_name",AppConstants.whatsAppStatusScreen);
                            Analytics.getInstance().logEvent(context,AppConstants.clickEvent,bundle);
                            String imagePath = statusFile.getPath();
                            // A null path skips the editor launch without any message.
                            if (imagePath != null) {
                                Intent intent = new Intent(context, ImageEditorStatusActivity.class);
                                intent.putExtra("file_path", imagePath);
                                context.startActivity(intent);
                            }
                        }
                    });
                }
                holder.allShareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bundle.putString(AppConstants.selectEvent,AppConstants.shareAllEvent);
                        bundle.putString("content", (isVideo) ? AppConstants.statusVideoScreen : AppConstants.statusImageScreen);
                        bundle.putString("screen_name",AppConstants.whatsAppStatusScreen);
                        // Share and save clicks are logged under shareEvent, unlike the card's
                        // other clicks, which use clickEvent.
                        Analytics.getInstance().logEvent(context,AppConstants.shareEvent,bundle);
                        shareItem(statusFile);
                    }
                });
                holder.saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bundle.putString(AppConstants.selectEvent,AppConstants.saveInDeviceEvent);
                        bundle.putString("content", (isVideo) ? AppConstants.statusVideoScreen : AppConstants.statusImageScreen);
                        bundle.putString("screen_name",AppConstants.whatsAppStatusScreen);
                        Analytics.getInstance().logEvent(context,AppConstants.shareEvent,bundle);
                        saveItem(statusFile);
                    }
                });

                break;
            }
            // A view can have only one parent, so the AdView is detached from any earlier
            // container and the card is emptied before the ad is added; this lets one AdView move
            // between recycled holders.
            case 1: {
                // onCreateViewHolder creates an AdHolder for type 1, which is what makes this cast
                // hold.
                final AdHolder adHolder = (AdHolder) holder;
                final AdView adView = (AdView) items.get(position);
                final ViewGroup adCardView = (ViewGroup) adHolder.itemView;
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);
                break;
            }
        }
    }

    @Override
    public StatusAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Inflating with attachToRoot false leaves attaching to RecyclerView; types other than 0
        // and 1 fall to the null default, and getItemViewType produces neither.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.whats_status_item, parent, false);

                return new ItemHolder(itemView);
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_ad_container, parent, false);
                return new AdHolder(itemView);
            default:
                return null;
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 90 into a folder under external storage, named name
     * plus .jpg. It returns false on any exception; on success it shows a toast and returns true.
     */
    public boolean saveImage(Bitmap image, String name,String location) {
        name += ".jpg";
        // location is appended to downloadPath with no separator added between them.
        String saveToFolder = Environment.getExternalStorageDirectory() + File.separator + AppConstants.downloadPath + location;

        File saveFolderFile = new File(saveToFolder);

        if (!saveFolderFile.exists() && !saveFolderFile.isDirectory()) {

            if (saveFolderFile.mkdirs()) {
                Log.i("CreateDir", "App dir created");
            } else {
                Log.w("CreateDir", "Unable to create app dir!");
            }
        } else {
            Log.i("CreateDir", "App dir already exists");
        }


        File finalOutputFile = new File(saveFolderFile, name);


        OutputStream fOut = null;
        try {
            Log.i("ImageStorage", "FileOutputStream");
            fOut = new FileOutputStream(finalOutputFile);
            // The scan below is requested only after flush and close, so the media scanner reads
            // the complete JPEG.
            image.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
            scanMediaFile(finalOutputFile.getAbsolutePath());
            Log.i("ImageStorage", "Success");
        } catch (Exception e) {
            Log.i("ImageStorage", "Exception");
            e.printStackTrace();
            return false;
        } finally {
            // Closes again in case an exception skipped the close above; closing an already closed
            // FileOutputStream does nothing.
            try { if (fOut != null) fOut.close(); } catch (Exception ignored) { }
        }
        // Reached only on success, because the catch returns before this point.
        Toast.makeText(context, "Image saved successfully.", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Starts the picture viewer with the path under img_path and the name, minus a trailing .jpg,
     * under img_name.
     */
    public void openImage(StatusFile status){
        context.startActivity(new Intent(context, show_whatsApp_Picture.class)
                .putExtra("img_path", status.getPath())
                .putExtra("img_name", status.getName().replaceFirst("\\.jpg$", "")));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // Every seventh position, starting at 0, holds a banner ad
    @Override
    public int getItemViewType(int position) {
        // Worked case: positions 0, 7 and 14 give remainder 0 and return 1, while position 8 gives
        // 8 % 7 = 1 and returns 0.
        return (position % 7 == 0) ? 1 : 0;
    }

    /**
     * Starts PlayVideoActivity with the file path under the videopath extra.
     */
    public void openVideo(StatusFile status){
        context.startActivity(new Intent(context, PlayVideoActivity.class).
                putExtra("videopath", status.getPath()));
    }

    /**
     * Looks up each card control once at creation, so binding only sets images, visibility and
     * listeners on these references.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        ImageView storyImage;
        ImageView whatsAppButton;
        ImageView allShareButton;
        ImageView saveButton;
        ImageView playButton;


        public ItemHolder(View view) {
            super(view);
            this.rootView = view;
            this.storyImage = view.findViewById(R.id.storery_img);
            this.whatsAppButton = rootView.findViewById(R.id.whats_app);
            this.allShareButton = rootView.findViewById(R.id.all_share);
            this.saveButton = rootView.findViewById(R.id.save_device);
            this.playButton = rootView.findViewById(R.id.play_video_activity);
        }
    }

    /**
     * Extends ItemHolder so ad slots fit the adapter's single holder type; the inherited
     * constructor runs the same lookups against the banner container layout.
     */
    public class AdHolder extends ItemHolder {
        AdHolder(View itemView) {
            super(itemView);
        }
    }
}
