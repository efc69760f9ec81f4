/*
 * Builds a category strip and a template list from two Retrofit calls, then turns each template
 * button into an action. When the categories arrive, the first one's templates load automatically,
 * and each category tap reloads the shared template list. Share sends the entry's link. Use-now
 * opens the editor at once if the unpacked template already holds python.json; otherwise, and for
 * any other button, the zip is fetched on a worker thread behind a blocking progress dialog. The
 * result is then reported on the main thread. Unpacking happens in a ".part" sibling folder, which
 * replaces the final folder only after python.json is found in it.
 */
package com.solbevo.lyko.ActivityFragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solbevo.lyko.AppConstants;
import com.solbevo.lyko.R;
import com.solbevo.lyko.api.ApiClient;
import com.solbevo.lyko.model.ApiResponse;
import com.solbevo.lyko.model.CategoryResponse;
import com.solbevo.lyko.model.VideoEntry;
import com.solbevo.lyko.util.Analytics;
import com.solbevo.lyko.util.MessageUtils;
import com.solbevo.lyko.util.VideoSession;
import com.solbevo.lyko.video.CategoryAdapter;
import com.solbevo.lyko.video.HomeAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Template videos tab: the API's categories, the templates of the chosen one, and their share,
 * download and use-now buttons. Templates are unpacked into files/templates/<zip name>.
 */
public class LyricalVideoFragment extends Fragment {
    /**
     * Kept as a field because its adapter can only be set once the category response arrives.
     */
    private RecyclerView categoryList;
    /**
     * The same list instance is handed to HomeAdapter, so it is refilled in place and never
     * replaced.
     */
    private final ArrayList<VideoEntry> templates = new ArrayList<>();
    private HomeAdapter homeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lyrical_video, container, false);
        Analytics.getInstance().logEvent(getContext(), AppConstants.lyricalVideoScreen, null);
        categoryList = view.findViewById(R.id.category_list);
        categoryList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        RecyclerView templateList = view.findViewById(R.id.template_list);
        templateList.setLayoutManager(new LinearLayoutManager(getContext()));
        homeAdapter = new HomeAdapter(getActivity(), templates, this::onItemAction);
        templateList.setAdapter(homeAdapter);
        loadCategories();
        return view;
    }

    private void loadCategories() {
        ApiClient.getApiService().getAllCategories(new JsonObject()).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // A null context means the fragment has been detached while the call ran, so the
                // response is dropped.
                if (getContext() == null) return;
                if (response.body() == null || response.body().getCategories() == null) {
                    // An empty or failed body goes through the same failure path, so the user sees
                    // one message for every error.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                CategoryAdapter adapter = new CategoryAdapter(getContext(), response.body().getCategories());
                adapter.setOnCategoryClickListener((position, items) -> {
                    // Redraws the strip so the tapped category shows as chosen, then loads that
                    // category's templates.
                    adapter.notifyDataSetChanged();
                    loadTemplates(items.get(position).getCategoryName());
                });
                categoryList.setAdapter(adapter);
                // The adapter marks the first category as chosen.
                if (!response.body().getCategories().isEmpty()) {
                    loadTemplates(response.body().getCategories().get(0).getCategoryName());
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                if (getContext() != null) MessageUtils.showMessage(getContext(), "Cannot load the categories.");
            }
        });
    }

    private void loadTemplates(String category) {
        JsonObject body = new JsonObject();
        body.addProperty("category", category);
        ApiClient.getApiService().getCategoryWise(body).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (getContext() == null) return;
                if (response.body() == null || response.body().getMessages() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Clearing and refilling in place keeps the adapter's reference valid;
                // notifyDataSetChanged then redraws the whole list.
                templates.clear();
                templates.addAll(response.body().getMessages());
                homeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (getContext() != null) MessageUtils.showMessage(getContext(), "Cannot load the templates.");
            }
        });
    }

    private void onItemAction(int position, VideoEntry entry, View view) {
        if (view.getId() == R.id.share) {
            Analytics.getInstance().shareText(getActivity(), entry.getVideoLink());
            return;
        }
        boolean useNow = view.getId() == R.id.useNow;
        // The folder is named after the zip's last path segment without ".zip": a link ending in
        // "/abc.zip" maps to files/templates/abc.
        File folder = new File(getContext().getFilesDir(), "templates/" + Uri.parse(entry.getVideoZip()).getLastPathSegment().replace(".zip", ""));
        // The presence of python.json is taken as a complete template, so use-now skips the
        // download, while the other download button always fetches again.
        if (useNow && new File(folder, "python.json").isFile()) {
            openEditor(entry, folder);
            return;
        }
        ProgressDialog dialog = ProgressDialog.show(getActivity(), null, "Downloading...", true, false);
        // OkHttp's execute blocks, and Android refuses network calls on the main thread, so the
        // download runs on a plain thread.
        new Thread(() -> {
            boolean done = download(entry.getVideoZip(), folder);
            // Views may only be touched on the main thread, so the outcome is posted back to it.
            new Handler(Looper.getMainLooper()).post(() -> {
                dialog.dismiss();
                // The dialog is dismissed first so it never stays on screen, even when the
                // fragment has gone meanwhile.
                if (getContext() == null) return;
                if (!done) {
                    MessageUtils.showMessage(getContext(), "Download failed.");
                } else if (useNow) {
                    openEditor(entry, folder);
                } else {
                    MessageUtils.showMessage(getContext(), "Template downloaded.");
                }
            });
        }).start();
    }

    private void openEditor(VideoEntry entry, File folder) {
        // Stores the entry in the static VideoSession.currentVideo and passes only the folder path
        // as the "filepath" extra.
        VideoSession.currentVideo = entry;
        startActivity(new Intent(getActivity(), VideoEditorActivity.class).putExtra("filepath", folder.getAbsolutePath()));
    }

    /**
     * Fetches the zip and unpacks it beside folder, then moves it into place, so a broken download
     * leaves no half template behind.
     */
    private static boolean download(String url, File folder) {
        // For files/templates/abc the unpack target is files/templates/abc.part.
        File part = new File(folder.getPath() + ".part");
        try (ResponseBody body = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body();
             ZipInputStream zip = new ZipInputStream(body.byteStream())) {
            // Clears leftovers from an earlier attempt, so stale files cannot mix into this
            // unpack.
            deleteAll(part);
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File out = new File(part, entry.getName());
                // Canonical paths resolve "..": an entry such as "../x" lands outside part, raises
                // IOException, and the catch removes part and returns false.
                if (!out.getCanonicalPath().startsWith(part.getCanonicalPath() + File.separator)) throw new IOException("Bad entry " + entry.getName());
                if (entry.isDirectory()) { out.mkdirs(); continue; }
                // Some zips list files without separate directory entries, so parent folders are
                // created for each file.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // ZipInputStream reads end at the close of the current entry, so copy writes
                    // just this entry's bytes.
                    copy(zip, os);
                }
            }
            deleteAll(folder);
            // Returns true only if python.json exists in the unpacked tree and the rename into the
            // final name succeeds.
            return new File(part, "python.json").isFile() && part.renameTo(folder);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a body that is not a zip or a network error, removes the
            // partial folder and reports failure.
            deleteAll(part);
            return false;
        }
    }

    /**
     * Package-private so other classes can reuse it, as MainActivity does for picked images; it
     * copies in 8 KB chunks until read reports the end.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) out.write(buffer, 0, n);
    }

    /**
     * Depth-first: children are deleted before their folder. listFiles gives null for plain files
     * and missing paths, so it works on both.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteAll(child);
        file.delete();
    }
}
