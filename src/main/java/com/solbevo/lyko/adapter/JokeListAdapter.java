/*
 * Feeds a RecyclerView whose list mixes joke entries (Category, where getKey() is the image URL
 * and getValue() its file name) with UnifiedNativeAd items. getItemViewType maps ads to type 1 and
 * everything else to 0, and onCreateViewHolder inflates the matching layout. Binding a joke row
 * shows a copy stored under appDir/jokeKey/folderName when one exists. Otherwise Picasso loads the
 * URL while a DownloadImageTask fetches the same image, writes it as PNG and then reveals the
 * sharing panel. The share, WhatsApp, edit and save buttons all reread the stored file, and
 * sharing and saving pass it through saveImageAsJpeg, which writes a JPEG copy to shared external
 * storage and triggers a media scan.
 */
package com.solbevo.lyko.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.squareup.picasso.Picasso;
import com.solbevo.lyko.AppConstants;
import com.solbevo.lyko.ActivityFragment.ImageEditorStatusActivity;
import com.solbevo.lyko.ImageStorage;
import com.solbevo.lyko.PrefsHelper;
import com.solbevo.lyko.R;
import com.solbevo.lyko.show_whatsApp_Picture;
import com.solbevo.lyko.model.Category;
import com.solbevo.lyko.util.Analytics;
import com.solbevo.lyko.viewholder.NativeAdViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class JokeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The constructor replaces this empty list with the caller's own list object, so the adapter
     * and the caller share one list and positions here match positions there.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * Both are read once in the constructor and stay fixed for the adapter's lifetime, so a later
     * change to the preference is not seen until a new adapter is built.
     */
    String appDir, folderName;


    public JokeListAdapter(Context cxt, List<Object> localDataSet) {
        this.context = cxt;
        this.items = localDataSet;
        // Stored jokes live in the app-specific external files folder; every ImageStorage call in
        // onBindViewHolder builds its relative path as jokeKey + "/" + folderName from these two
        // fields.
        appDir = context.getExternalFilesDir(null).getAbsolutePath();
        folderName = PrefsHelper.getString(AppConstants.jokeDirPrefix, context);

    }


    /**
     * Headline, body and call to action are set without checks, while icon, price, store, star
     * rating and advertiser are each tested for null. Missing ones are hidden with INVISIBLE
     * rather than GONE, so they keep their space and the card does not change shape between ads.
     * setNativeAd comes last, once every asset view has been filled.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView){
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();
        // A recycled ad view may still show an earlier ad's assets, so each optional asset sets
        // its visibility in both branches rather than only when hiding.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }


    /**
     * Looks up every child view once when the holder is created, so binding only reads fields.
     * progressView and sharingPanel trade visibility as a row moves between its loading state and
     * its ready state.
     */
    public static class JokeViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final ImageView comicImage;
        public final ImageView whatsAppButton;
        public final ImageView allShareButton;
        public final ImageView saveButton;
        public SpinKitView progressView;
        public FrameLayout sharingPanel;
        public final LinearLayout pageLayout;
        public final ImageView paintButton;


        public JokeViewHolder(View view) {
            super(view);
            root = view;
            comicImage = view.findViewById(R.id.joke_comic_image);
            whatsAppButton = view.findViewById(R.id.whats_app);
            allShareButton = view.findViewById(R.id.all_share);
            saveButton = view.findViewById(R.id.save_device);
            progressView = view.findViewById(R.id.spin_kit);
            sharingPanel = view.findViewById(R.id.sharing_panel);
            pageLayout = view.findViewById(R.id.jokemainpage);
            paintButton = view.findViewById(R.id.paint);
        }
    }

    public class AdPlaceholderHolder extends BaseViewHolder {
        public AdPlaceholderHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Writes bmp as PNG under the exact name imgName, with no extension added, into baseDir +
     * separator + iconSetFolder + title, where title is appended with no separator of its own. It
     * returns "success", or null when opening or writing the file throws. PNG is lossless, so
     * Bitmap.compress ignores the quality value of 90.
     */
    public static String saveBitmapToFile(Bitmap bmp, String imgName, String title, String baseDir) {

        File appDir = new File(baseDir + File.separator + AppConstants.iconSetFolder + title);

        // A mkdirs failure is only logged; opening the stream below then throws, and the method
        // returns null.
        if (!appDir.exists() && !appDir.isDirectory()) {
            // create empty directory
            if (appDir.mkdirs()) {
                Log.i("CreateDir", "App dir created");
            } else {
                Log.w("CreateDir", "Unable to create app dir!");
            }
        } else {
            Log.i("CreateDir", "App dir already exists");
        }


        File file = new File(appDir, imgName);
        FileOutputStream out = null;
        String res = null;
        try {
            Log.i("ImageStorage", "FileOutputStream");
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            res = "success";
            Log.i("ImageStorage", "Success");

        } catch (Exception e) {
            Log.i("ImageStorage", "Exception");
            e.printStackTrace();
        } finally {
            // The stream is also closed inside the try; this second close covers the case where
            // compress or flush throws first, and closing an already closed FileOutputStream does
            // nothing.
            try { if (out != null) out.close(); } catch (Exception ignored) { }
        }
        return res;
    }


    /**
     * Saves a JPEG copy first because the receiving app needs a file. The path is turned into a
     * content URI through FileProvider with authority packageName + ".provider", and the read-URI
     * grant lets the receiver open it. If saving fails, the method returns without sending
     * anything; saveImageAsJpeg has already shown its failure toast.
     */
    public void shareImage(Bitmap bitmap, String myName, String imageFolder) {
        try {
            String myImage = saveImageAsJpeg(bitmap, myName, imageFolder);
            if (myImage == null) {
                return;
            }
            Uri imageToShare = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(myImage));

            Intent shareImageIntent = new Intent();
            shareImageIntent.setAction(Intent.ACTION_SEND);
            shareImageIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.tag_line));
            shareImageIntent.putExtra(Intent.EXTRA_STREAM, imageToShare);
            shareImageIntent.setType("image/jpeg");
            shareImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(shareImageIntent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Toast.makeText(context, "Kindly Install Whatsapp first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like shareImage, but setPackage limits the intent to "com.whatsapp". When that package
     * is not installed, startActivity throws ActivityNotFoundException and the toast is shown
     * instead.
     */
    public void shareToWhatsApp(Bitmap bitmap, String myName, String imageFolder) {
        try {
            String myImage = saveImageAsJpeg(bitmap, myName, imageFolder);
            if (myImage == null) {
                return;
            }
            Uri imageToShare = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(myImage));

            Intent whatsAppIntent = new Intent();
            whatsAppIntent.setAction(Intent.ACTION_SEND);
            whatsAppIntent.setPackage("com.whatsapp");
            whatsAppIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.tag_line));
            whatsAppIntent.putExtra(Intent.EXTRA_STREAM, imageToShare);
            whatsAppIntent.setType("image/jpeg");
            whatsAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(whatsAppIntent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Toast.makeText(context, "Kindly Install Whatsapp first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * imageName must be a full absolute path, as saveImageAsJpeg passes it; the broadcast asks the
     * media scanner to index that one file.
     */
    public void scanMediaFile(String imageName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(imageName)));
        context.sendBroadcast(mediaScanIntent);
    }




    /**
     * Writes bmp as JPEG at quality 90 to external storage under downloadPathBackup + title,
     * adding ".jpg" (imgName "abc" becomes "abc.jpg"). Returns the absolute path, or null if
     * writing fails; the media scan runs only after a successful write.
     * A failed write is told to the user with a toast.
     */
    public String saveImageAsJpeg (Bitmap bmp, String imgName, String title) {
        String file_name = imgName + ".jpg";

        // The copy goes under the shared external storage root rather than the app-specific appDir
        // used for stored jokes, so other apps and the gallery can see it.
        File appDir = new File(Environment.getExternalStorageDirectory() + File.separator + AppConstants.downloadPathBackup + title);

        if (!appDir.exists() && !appDir.isDirectory()) {
            // create empty directory
            if (appDir.mkdirs()) {
                Log.i("CreateDir", "App dir created");
            } else {
                Log.w("CreateDir", "Unable to create app dir!");
            }
        } else {
            Log.i("CreateDir", "App dir already exists");
        }

        File file = new File(appDir, file_name);
        FileOutputStream out = null;
        String res = null;
        try {
            Log.i("ImageStorage", "FileOutputStream");
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            res = file.getAbsolutePath();
            // The scan is requested only after the stream is closed, so the scanner reads a
            // complete file.
            scanMediaFile(res);
            Log.i("ImageStorage", "Success");

        } catch (Exception e) {
            Log.i("ImageStorage", "Exception");
            e.printStackTrace();
            Toast.makeText(context, "Image saving failed.", Toast.LENGTH_SHORT).show();
        } finally {
            try { if (out != null) out.close(); } catch (Exception ignored) { }
        }

        return res;
    }



    @Override
    public int getItemCount() {
        return this.items.size();
    }


    /**
     * Ads are recognized by their runtime class, so they can sit at any positions in the list.
     * Type 1 selects the ad layout in onCreateViewHolder, and type 0 selects the joke page.
     */
    @Override
    public int getItemViewType(int position) {
        if(items.get(position) instanceof UnifiedNativeAd) {
            return 1;
        }else {
            return 0;
        }
    }

    /**
     * Every listener is set again on each bind because holders are recycled across positions. Each
     * listener captures this position's category and one shared Bundle, so each tap overwrites the
     * same selectEvent and screen_name keys before logging.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                JokeViewHolder myHolder = (JokeViewHolder) holder;
                // Every non-ad item is expected to be a Category; any other type fails this cast
                // with ClassCastException.
                Category category = (Category) items.get(position);
                Bundle bundle = new Bundle();
                // A download still running for this row's earlier joke checks the tag before it
                // touches the row.
                myHolder.comicImage.setTag(category.getValue());
                // Only when a stored copy exists is the image decoded locally, the spinner hidden,
                // the sharing panel shown and the full-screen tap handler attached here; otherwise
                // DownloadImageTask does so once it has saved the image.
                if (ImageStorage.fileExists(category.getValue(), AppConstants.jokeKey + "/" + folderName, appDir)) {
                    String imagePath = ImageStorage.getImageFile(category.getValue(), AppConstants.jokeKey + "/" + folderName, appDir).getAbsolutePath();
                    if (imagePath != null) {
                        // Cancels any Picasso load started for this ImageView by an earlier bind,
                        // so a late network image cannot replace the stored one.
                        Picasso.get().cancelRequest(myHolder.comicImage);
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        myHolder.comicImage.setImageBitmap(bitmap);
                        myHolder.progressView.setVisibility(View.INVISIBLE);
                        myHolder.sharingPanel.setVisibility(View.VISIBLE);
                        myHolder.comicImage.setOnClickListener (new View.OnClickListener () {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, show_whatsApp_Picture.class);
                                intent.putExtra("img_path", imagePath);
                                intent.putExtra("img_name", category.getValue());
                                context.startActivity(intent);
                            }
                        }) ;

                    }
                } else {
                    Log.d("Path", "Not Exist");
                    // A recycled row may still hold a stored joke's panel, spinner state and tap.
                    myHolder.progressView.setVisibility(View.VISIBLE);
                    myHolder.sharingPanel.setVisibility(View.GONE);
                    myHolder.comicImage.setOnClickListener(null);
                    // Picasso and the task below each load the URL: Picasso fills the view, while
                    // the task keeps its own decoded bitmap to store it.
                    Picasso.get().load(category.getKey()).into(myHolder.comicImage);
                    // The tag set above lets the task discard its result if this holder has been
                    // rebound to another joke by the time the download finishes.
                    new JokeListAdapter.DownloadImageTask(category.getKey(), myHolder.comicImage, myHolder.progressView, myHolder.sharingPanel, category.getValue(), AppConstants.jokeKey + "/" + folderName, appDir).execute();

                }
                // Alternates the background by position parity: rows 0 and 2 use color_0 and row 1
                // uses color_1. Positions count ads too, so with an ad at position 1 the jokes at
                // 0 and 2 get the same color.
                if (position % 2 == 0) {
                    myHolder.pageLayout.setBackgroundColor(context.getResources().getColor(R.color.secondary_joke_color_0));
                } else {
                    myHolder.pageLayout.setBackgroundColor(context.getResources().getColor(R.color.secondary_joke_color_1));
                }



                // Share, edit and save read the stored image from the jokeKey/folderName folder;
                // share and save also write a JPEG copy under jokesFolder.
                myHolder.whatsAppButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String imagePath = ImageStorage.getImageFile(category.getValue(),  AppConstants.jokeKey + "/" + folderName, appDir).getAbsolutePath();
                        if (imagePath != null) {
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            shareToWhatsApp(bitmap, category.getValue(), AppConstants.jokesFolder);
                            bundle.putString(AppConstants.selectEvent, AppConstants.whatsAppEvent);
                            bundle.putString("screen_name", AppConstants.jokePaperFragment);
                            Analytics.getInstance().logEvent(context, AppConstants.shareEvent, bundle);
                        }
                    }
                });

                // The edit click is logged before the path check, so it is recorded even when no
                // stored file is found. The editor receives the stored file's path rather than a
                // copy.
                myHolder.paintButton.setOnClickListener(view -> {
                    String imagePath = ImageStorage.getImageFile(category.getValue(),  AppConstants.jokeKey + "/" + folderName, appDir).getAbsolutePath();
                    bundle.putString(AppConstants.selectEvent, AppConstants.editEvent);
                    bundle.putString("screen_name", AppConstants.jokePaperFragment);
                    Analytics.getInstance().logEvent(context, AppConstants.clickEvent, bundle);

                    if (imagePath != null) {
                        Intent intent = new Intent(context, ImageEditorStatusActivity.class);
                        intent.putExtra("file_path", imagePath);
                        context.startActivity(intent);
                    }
                });


                // Unlike the WhatsApp button, which logs only after shareToWhatsApp returns, this
                // button logs before decoding and sharing.
                myHolder.allShareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String imagePath = ImageStorage.getImageFile(category.getValue(),  AppConstants.jokeKey + "/" + folderName, appDir).getAbsolutePath();
                        bundle.putString(AppConstants.selectEvent, AppConstants.shareAllEvent);
                        bundle.putString("screen_name", AppConstants.jokePaperFragment);
                        Analytics.getInstance().logEvent(context, AppConstants.shareEvent, bundle);
                        if (imagePath != null) {
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            shareImage(bitmap, category.getValue(), AppConstants.jokesFolder);
                        }
                    }
                });
                // saveImageToDevice writes the JPEG copy and shows the success toast only when
                // saving returned a path.
                myHolder.saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bundle.putString(AppConstants.selectEvent, AppConstants.saveInDeviceEvent);
                        bundle.putString("screen_name", AppConstants.jokePaperFragment);
                        Analytics.getInstance().logEvent(context, AppConstants.clickEvent, bundle);
                        String imagePath = ImageStorage.getImageFile(category.getValue(),  AppConstants.jokeKey + "/" + folderName, appDir).getAbsolutePath();
                        if (imagePath != null) {
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            saveImageToDevice(bitmap, category.getValue(), AppConstants.jokesFolder);
                        }

                    }
                });
                break;

            case 1:
                // The holder came from onCreateViewHolder for type 1, so this cast matches the
                // type chosen by getItemViewType for the same item.
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) items.get(position);
                UnifiedNativeAdView adView = nativeAdViewHolder.getAdView();
                populateAdView(unifiedNativeAd, adView);
                break;
            case 2:
                try {
                    AdPlaceholderHolder adHolder = (AdPlaceholderHolder) holder;
                    AdView ad = (AdView) items.get(position);

                    ViewGroup adCardView = (ViewGroup) adHolder.itemView;
                    if (adCardView.getChildCount() > 0) {
                        adCardView.removeAllViews();
                    }
                    if (ad.getParent() != null) {
                        ((ViewGroup) ad.getParent()).removeView(ad);
                    }
                    adCardView.addView(ad);
                } catch (Exception ex) {
                    Log.i("Joke Exception", ex.toString());
                }

                break;
        }

    }

    /**
     * viewType comes from getItemViewType: 0 inflates the joke page and 1 the unified native ad
     * layout. Inflating with attachToRoot false leaves adding the view to RecyclerView.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {

            case 0:
                // Inflates Comic Page.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.joke_fragment_item, parent, false);

                return new JokeViewHolder(view);

            case 1:
                View unifiedNativeLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.ad_unified, parent, false);
                return new NativeAdViewHolder(unifiedNativeLayoutView);

        }
        return null;
    }

    /**
     * Fetches one image URL on a background thread, shows it in the row if the row still belongs
     * to the same joke, and stores it through saveBitmapToFile. Being static, it keeps only the
     * views, names and paths passed to it, with no reference to the adapter. The bitmap field
     * carries the result from doInBackground to onPostExecute.
     */
    public static class DownloadImageTask extends AsyncTask<Object, Object, Object> {
        private  Bitmap bitmap;
        private  ImageView imageView;
        private  String fileName;
        private String url;
        private String folderName;
        private SpinKitView progressView;
        private FrameLayout sharingPanel;
        String baseDir;

        public DownloadImageTask(String url, ImageView imageView, SpinKitView progressView, FrameLayout sharingPanel, String fileName, String folderName, String appDir) {
            this.imageView = imageView;
            this.fileName = fileName;
            this.url = url;
            this.folderName = folderName;
            this.progressView = progressView;
            this.sharingPanel = sharingPanel;
            this.baseDir = appDir;
        }

        @Override
        protected Object doInBackground(Object... objects) {
            try {
                URL urlobject = new URL(url);
                Log.i("Log", "" + url);
                URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(urlobject.openConnection());
                try (InputStream in = urlConnection.getInputStream()) { bitmap = BitmapFactory.decodeStream(in); }

            } catch (Exception e) {
                Log.d("Exception URL", "" + e);
            }

            return this.url;
        }

        @Override
        protected void onPostExecute(Object o) {
            // onBindViewHolder sets the tag to the joke's file name on every bind. A recycled row
            // now bound to another joke fails this test and keeps its new content, although the
            // downloaded image is still saved below.
            boolean sameRow = this.imageView != null && fileName.equals(this.imageView.getTag());
            try {
                if (sameRow && bitmap != null) {
                    this.imageView.setImageBitmap(bitmap);
                    progressView.setVisibility(View.INVISIBLE);
                    sharingPanel.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                Log.i("Exception", ex.toString());
            }

            Log.i("onPostExecute robin", "saveToSdCard");
            // Runs after the image is shown. A failed download (null bitmap) is not saved, so the
            // next bind fetches it again.
            if (bitmap != null && saveBitmapToFile(bitmap, fileName, folderName, baseDir) != null && sameRow) {
                // Once stored, a tap opens the full picture, as for the rows bound from storage.
                final String imagePath = ImageStorage.getImageFile(fileName, folderName, baseDir).getAbsolutePath();
                imageView.setOnClickListener(view -> view.getContext().startActivity(new Intent(view.getContext(), show_whatsApp_Picture.class)
                        .putExtra("img_path", imagePath).putExtra("img_name", fileName)));
            }
        }
    }


    /**
     * saveImageAsJpeg returns null only after showing its own failure toast, so exactly one toast
     * appears whether saving succeeds or fails.
     */
    public void saveImageToDevice(Bitmap bitmap, String fileName, String title) {
        if (saveImageAsJpeg(bitmap, fileName, title) != null) {
            Toast.makeText(context, "Image successfully saved in you Phone", Toast.LENGTH_SHORT).show();
        }
    }

}
