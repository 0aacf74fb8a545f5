/*
 * Shows a list of music categories supplied by the caller, opens the music list for a tapped
 * category and relays the chosen music back. onCreate copies the config, previous page, trim
 * parameters, video duration, last selected music and category list from the launch intent into
 * fields. The category-click callback later forwards those same fields to SSZMusicListActivity.
 * When a result arrives with request code 112 and RESULT_OK, the music is copied into this
 * activity's own result and the activity finishes. Most methods first consult a static hook and
 * skip their own body when it reports having handled the call.
 */
package com.dalveren.sz.mediasdk.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.br.R;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.data.music.SSZMediaMusicCategory;
import com.dalveren.sz.mediasdk.music.view.SSZMusicCategoryListView;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;
import com.garena.android.appkit.tools.StringTools;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public class SSZMusicCategoryListActivity extends BaseActivity implements View.OnClickListener {
   public static IAFz3z perfEntry;
   public TrimVideoParams trimVideoParams;
   /**
    * A value of -1 marks a duration the launch intent did not supply; it is also the default
    * passed to getLongExtra in onCreate.
    */
   public long videoDuration = -1L;
   public ArrayList<SSZMediaMusicCategory> categoryList;
   public MusicInfo lastSelectMusic;
   public SSZMusicCategoryListView categoryListView;
   public ImageView backButton;
   public SSZMediaGlobalConfig globalConfig;
   public String prePage;

   @Override
   public void finish() {
      // When the hook is present and claims this call, it runs instead, so neither the default
      // finish nor the exit animation happens.
      if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 2, new Class[0], Void.TYPE)) {
         ShPerfC.perf(new Object[0], this, perfEntry, false, 2, new Class[0], Void.TYPE);
      } else {
         super.finish();
         // This is called right after super.finish so the transition applies to this close: there
         // is no enter animation for the revealed screen, and the close-exit animation plays for
         // this one.
         this.overridePendingTransition(0, R.anim.media_sdk_close_exit);
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (!ShPerfA.perf(new Object[]{requestCode, resultCode, data}, this, perfEntry, false, 9, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).on) {
         // Pass the music picked in the music list back to the caller.
         if (requestCode == 112 && resultCode == -1) {
            MusicInfo musicInfo = (MusicInfo)data.getParcelableExtra("music_info");
            // The picked music is rewrapped in a fresh intent under the same "music_info" key, so
            // the caller reads it as it arrived here; no other extras from the list screen are
            // forwarded.
            Intent resultIntent = new Intent();
            Bundle extras = new Bundle();
            extras.putParcelable("music_info", musicInfo);
            resultIntent.putExtras(extras);
            this.setResult(-1, resultIntent);
            this.finish();
         }

         // The base handler runs for every request and result code, including after the finish
         // above.
         super.onActivityResult(requestCode, resultCode, data);
      }
   }

   @Override
   public void onClick(View view) {
      if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{view}, this, perfEntry, false, 11, new Class[]{View.class}, Void.TYPE)) {
         ShPerfC.perf(new Object[]{view}, this, perfEntry, false, 11, new Class[]{View.class}, Void.TYPE);
      } else {
         // Only the back arrow is handled, so clicks from any other view using this listener do
         // nothing.
         if (view.getId() == R.id.iv_back) {
            IAFz3z entry = perfEntry;
            if (entry != null && (Boolean)ShPerfB.perf(new Object[0], this, entry, false, 4, new Class[0], Void.TYPE)[0]) {
               return;
            }

            // Going through onBackPressed means its own hook check also applies to taps on the
            // back arrow.
            this.onBackPressed();
         }

      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      if (!ShPerfA.perf(new Object[]{savedInstanceState}, this, perfEntry, false, 12, new Class[]{Bundle.class}, Void.TYPE).on) {
         super.onCreate(savedInstanceState);
         this.setContentView(R.layout.media_sdk_activity_music_category);
         // globalConfig is read before anything calls getJobId, because getJobId falls back to an
         // empty string while this field is null.
         this.globalConfig = (SSZMediaGlobalConfig)this.getIntent().getParcelableExtra("global_config");
         this.prePage = this.getIntent().getStringExtra("prePage");
         IAFz3z entry = perfEntry;
         if (entry == null || !(Boolean)ShPerfB.perf(new Object[0], this, entry, false, 7, new Class[0], Void.TYPE)[0]) {
            this.categoryListView = (SSZMusicCategoryListView)this.findViewById(R.id.v_category);
            this.categoryListView.setSSZMusicCategoryListViewCallback(new SSZMusicCategoryListActivity.CategoryListCallback(this));
            this.backButton = (ImageView)this.findViewById(R.id.iv_back);
            this.backButton.setOnClickListener(this);
            ((RobotoTextView)this.findViewById(R.id.tv_title)).setText(StringTools.getString(R.string.media_sdk_music_music_category));
         }

         // This block needs categoryListView, which is set either in the block above or by the
         // hook that replaced it; if it is still null, the init call throws.
         if (!ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], Void.TYPE).on) {
            this.trimVideoParams = (TrimVideoParams)this.getIntent().getSerializableExtra("video_trim_params");
            this.videoDuration = this.getIntent().getLongExtra("video_duration", -1L);
            this.getIntent().getStringExtra("category_id");
            this.lastSelectMusic = (MusicInfo)this.getIntent().getParcelableExtra("last_select_music");
            Serializable categoryListExtra = this.getIntent().getSerializableExtra("category_list");
            // This cast is unchecked, and a missing extra leaves categoryList null, which is
            // passed on unchanged to setCategoryList.
            this.categoryList = (ArrayList)categoryListExtra;
            // init receives the job id taken from globalConfig and the page name read earlier,
            // with the third argument fixed to false.
            this.categoryListView.init(this.getJobId(), this.prePage, false);
            this.categoryListView.setCategoryList(this.categoryList);
         }
      }
   }

   @Override
   public boolean needUploadPageView() {
      return false;
   }

   @Override
   public String getJobId() {
      AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], String.class);
      if (model.on) {
         return (String)model.result;
      } else {
         // Returns an empty string, not null, when the launch intent carried no global config.
         return this.globalConfig != null ? this.globalConfig.getJobId() : "";
      }
   }

   @Override
   public void onBackPressed() {
      IAFz3z entry = perfEntry;
      // Default back handling runs unless the hook returns true to say it consumed the press.
      if (entry == null || !(Boolean)ShPerfB.perf(new Object[0], this, entry, false, 10, new Class[0], Void.TYPE)[0]) {
         super.onBackPressed();
      }
   }

   /**
    * Holds the activity only weakly, so the list view's reference to this callback does not keep a
    * closed activity reachable; once the activity is collected, category clicks are ignored.
    */
   public static class CategoryListCallback implements SSZMusicCategoryListView.CategoryListViewCallback {
      public static IAFz3z perfEntry;
      public final WeakReference<SSZMusicCategoryListActivity> activityRef;

      public CategoryListCallback(SSZMusicCategoryListActivity activity) {
         this.activityRef = new WeakReference<>(activity);
      }

      /**
       * The start and end of loading need no reaction here.
       */
      @Override
      public void onLoadStart() {
      }

      @Override
      public void onCategoryClick(int position, SSZMediaMusicCategory category) {
         IAFz3z entry = perfEntry;
         if (entry == null || !(Boolean)ShPerfB.perf(new Object[]{position, category}, this, entry, false, 1, new Class[]{Integer.TYPE, SSZMediaMusicCategory.class}, Void.TYPE)[0]) {
            if (this.activityRef.get() != null) {
               SSZMusicCategoryListActivity activity = this.activityRef.get();
               if (SSZMusicCategoryListActivity.perfEntry == null || !(Boolean)ShPerfB.perf(new Object[]{activity, position, category}, null, SSZMusicCategoryListActivity.perfEntry, true, 1, new Class[]{SSZMusicCategoryListActivity.class, Integer.TYPE, SSZMediaMusicCategory.class}, Void.TYPE)[0]) {
                  Objects.requireNonNull(activity);
                  if (ShPerfC.checkNotNull(SSZMusicCategoryListActivity.perfEntry) && ShPerfC.on(new Object[]{position, category}, activity, SSZMusicCategoryListActivity.perfEntry, false, 5, new Class[]{Integer.TYPE, SSZMediaMusicCategory.class}, Void.TYPE)) {
                     ShPerfC.perf(new Object[]{position, category}, activity, SSZMusicCategoryListActivity.perfEntry, false, 5, new Class[]{Integer.TYPE, SSZMediaMusicCategory.class}, Void.TYPE);
                     return;
                  }
                  // Forwards the clicked category's id and name together with the state copied
                  // from the launch intent, so the music list gets the same config, trim
                  // parameters, duration and previous selection; the last argument is passed as 1.
                  SSZMusicListActivity.startForResult(activity, category.getId(), activity.globalConfig, activity.trimVideoParams, activity.videoDuration, activity.lastSelectMusic, category.getName(), 1);
               }
            }
         }
      }

      @Override
      public void onLoadEnd() {
      }
   }
}
