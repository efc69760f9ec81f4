/*
 * Plays a video whose file path arrives as the "videopath" intent extra in a full-screen
 * VideoView. It offers controls to pause or resume playback, copy the file into a download folder
 * on external storage, or hand it to other apps through a send intent. onCreate wires every view
 * and listener and captures the path once in a final local that the save and share handlers reuse.
 * Saving a copy also tries to show an interstitial ad, which is loaded up front in onCreate and
 * reloaded after each close by the listener attached in showInterstitialAd. The application
 * context is kept in a static field so the save, scan and share helpers can post toasts and send
 * the media scan broadcast.
 */
package com.solbevo.lyko;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PlayVideoActivity extends AppCompatActivity {
   private VideoView videoView = null;
   private ImageView playButton = null;
   private ImageView shareWhatsAppButton = null;
   private ImageView shareAllButton = null;
   ImageView saveDeviceButton = null;
   MediaController mediaController;

   /**
    * Set in onCreate and used by saveVideoToDevice, scanMediaFile and both share methods, so none
    * of them can run before onCreate.
    */
   static Context appContext;
   InterstitialAd interstitialAd;

   String videoPath;

   // Select local video file.
   private void pickVideo() {
      // Create an intent with action type ACTION_GET_CONTENT.
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType("video/*");

      // Start activity.
      int REQ_CODE_PICK_VIDEO = 1;
      // pickVideo is reached only from onRequestPermissionsResult, when request 2 is granted.
      startActivityForResult(intent, REQ_CODE_PICK_VIDEO);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // requestWindowFeature has to run before setContentView, because the framework rejects
      // feature requests once content is set; here it hides the title and makes the window full
      // screen.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.activity_play_video);
      setTitle("dev2qa.com - Android Play Video Example.");
      // The path is used as a plain file-system path for playback, saving and sharing.
      videoPath = getIntent().getStringExtra("videopath");
      appContext = getApplicationContext();

      Log.i("Video Path", videoPath);

      initMobileAds();
      // Loading starts here so the ad can be ready by the time the user taps save;
      // showInterstitialAd shows it only if loading has finished.
      interstitialAd = new InterstitialAd(this);
      interstitialAd.setAdUnitId(getString(R.string.whatsAppVideoPageAdd));
      interstitialAd.loadAd(new AdRequest.Builder().build());


      // Get VideoView instance reference from layout file.
      if (videoView == null) {
         // On a new activity instance the field is still null, so the view is always looked up
         // here.
         videoView = (VideoView) findViewById(R.id.play_video_view);
      }
      playButton = (ImageView) findViewById(R.id.play_video);
      shareWhatsAppButton = (ImageView) findViewById(R.id.share_whats_app_video);
      shareAllButton = (ImageView) findViewById(R.id.share_all_video);
      saveDeviceButton = (ImageView) findViewById(R.id.save_device);

      Uri.parse(Environment.getExternalStorageDirectory().getAbsolutePath() +
              videoPath);
      // A final copy is needed because the anonymous listeners below capture it.
      final String path = videoPath;
      Log.i("Video Path", path);
      // Set video local file path.
      videoView.setVideoPath(path);

      mediaController = new MediaController(this);
      videoView.setMediaController(mediaController);
      // Seeking 1 ms in before playback gives the view a position, a common way to have it render
      // an initial frame.
      videoView.seekTo(1);

      // Tapping the video toggles playback: pausing shows the overlay button with the pause image,
      // and starting sets the play image and hides the button.
      videoView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (videoView.isPlaying()) {
               playButton.setImageResource(R.drawable.pause_button);
               videoView.pause();
               playButton.setVisibility(View.VISIBLE);
            } else {
               playButton.setImageResource(R.drawable.play_button);
               videoView.start();
               playButton.setVisibility(View.INVISIBLE);
            }
         }
      });

      // Unlike the video tap, pausing here swaps the image but leaves visibility alone; because
      // the button is hidden while playing, a visible button normally takes the start branch.
      playButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (videoView.isPlaying()) {
               playButton.setImageResource(R.drawable.pause_button);
               videoView.pause();
            } else {
               videoView.start();
               playButton.setVisibility(View.INVISIBLE);
            }
         }
      });

      saveDeviceButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            saveVideoToDevice(path);
            // The copy runs synchronously on the UI thread, so the ad is requested only after
            // saving has finished.
            showInterstitialAd();
         }
      });

      shareWhatsAppButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
           shareVideoOnWhatsApp(path);
         }
      });

      shareAllButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            shareVideoOnAllDevice(path);
         }
      });


   }

   private void initMobileAds() {
      // The completion callback does nothing; the ad load in onCreate does not wait for
      // initialization.
      MobileAds.initialize(this, new OnInitializationCompleteListener() {


         @Override
         public void onInitializationComplete(InitializationStatus initializationStatus) {
         }
      });
   }

   /**
    * Shows the ad only if loading has finished, then installs a listener that requests a fresh ad
    * once the shown one is closed. The close happens later on user action, so a listener set after
    * show still receives it, and each call replaces the previous listener.
    */
   void showInterstitialAd() {
      if (interstitialAd.isLoaded()) {
         interstitialAd.show();
      } else {
         Log.d("TAG", "The interstitial wasn't loaded yet.");
      }
      interstitialAd.setAdListener(new AdListener() {
         @Override
         public void onAdClosed() {
            // Load the next interstitial ad.
            interstitialAd.loadAd(new AdRequest.Builder().build());
         }
      });
   }

   @Override
   public void onRequestPermissionsResult(int requestCode,
                                          String[] permissions,
                                          int[] grantResults) {
      // If grantResults length is greater than zero and the first element is PERMISSION_GRANTED.
      if (requestCode == 2 && grantResults.length > 0) {
         if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickVideo();
         } else {
            Toast.makeText(getApplicationContext(), "You denied read external storage permission.", Toast.LENGTH_LONG).show();
         }
      }
   }


   public void scanMediaFile(String path) {
      Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      File file = new File(path);
      Uri contentUri = Uri.fromFile(file);
      mediaScanIntent.setData(contentUri);
      appContext.sendBroadcast(mediaScanIntent);
   }

   /**
    * Copies the file into videoDownloadPath under external storage, keeping its name. A
    * same-named file there is overwritten. Any exception is printed and toasted as a failure.
    */
   public void saveVideoToDevice(String Videopath) {
      try {
         File myFile = new File(Videopath);
         String videoName = myFile.getName();
         File outFile = null;
         // destination folder
         File file = new File(Environment.getExternalStorageDirectory() + File.separator + AppConstants.videoDownloadPath);
         boolean success;
         // If creating the folder fails, this is only logged; opening the output stream below then
         // throws, and the outer catch reports the failure.
         if (!(file.exists() || file.isDirectory())) {
            success = file.mkdirs();
            if (!success) {
               Log.w("CreateDir", "Unable to create app dir!");
            } else {
               Log.i("CreateDir", "App dir created");
            }
         } else {
            Log.i("CreateDir", "App dir already exists");
         }
         // The copy keeps the source name: for example, a source ending in clip.mp4 becomes
         // clip.mp4 inside the download folder.
         outFile = new File(file, videoName);
         if (myFile.exists()) {
            // try-with-resources closes both streams even when a read or write throws, and the
            // exception then reaches the outer catch.
            try (InputStream is = new FileInputStream(myFile); OutputStream os = new FileOutputStream(outFile)) {
               byte[] buffer = new byte[1024];
               int length;
               // read returns -1 at end of file; a 2500-byte file is copied in chunks of 1024,
               // 1024 and 452 bytes.
               while ((length = is.read(buffer)) > 0) {
                  os.write(buffer, 0, length);
               }
            }
            // Scanning runs after both streams are closed, so the scanner sees the complete file.
            scanMediaFile(outFile.getAbsolutePath());
            Toast.makeText(appContext, "Video file saved successfully.", Toast.LENGTH_SHORT).show();
         } else {
            Toast.makeText(appContext, "Video saving failed. Source file missing.", Toast.LENGTH_SHORT).show();
            Log.v("", "Video saving failed. Source file missing.");
         }
      } catch (Exception e) {
         e.printStackTrace();
         Toast.makeText(appContext, "Video saving failed.", Toast.LENGTH_SHORT).show();
      }
   }

   public void shareVideoOnAllDevice(String Videopath) {

      try {
         Log.i("shareVideoOnAllDevice", Videopath);
         // Allow sharing a file:// uri.
         StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
         StrictMode.setVmPolicy(builder.build());
         Uri myUri = Uri.fromFile(new File(Videopath));
         Intent share = new Intent(Intent.ACTION_SEND);
         share.setType("*/*");
         share.putExtra(Intent.EXTRA_TEXT, getString(R.string.tag_line));
         share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         share.putExtra(Intent.EXTRA_STREAM, myUri);
         startActivity(share);


      } catch (ActivityNotFoundException ex) {

         Toast.makeText(appContext, "Kindly Install Whatsapp first", Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Builds the same intent as shareVideoOnAllDevice but limits it to one package with setPackage.
    * If that package is missing, startActivity throws ActivityNotFoundException, which becomes the
    * toast.
    */
   public void shareVideoOnWhatsApp(String Videopath) {
      try {
         // Allow sharing a file:// uri.
         StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
         StrictMode.setVmPolicy(builder.build());
         Uri myUri = Uri.fromFile(new File(Videopath));
         Intent share = new Intent(Intent.ACTION_SEND);
         share.setType("*/*");
         share.putExtra(Intent.EXTRA_TEXT, getString(R.string.tag_line));
         share.setPackage("com.whatsapp");
         share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         share.putExtra(Intent.EXTRA_STREAM, myUri);

         startActivity(share);

      } catch (ActivityNotFoundException ex) {

         Toast.makeText(appContext, "Kindly Install Whatsapp first", Toast.LENGTH_SHORT).show();
      }
   }
}
