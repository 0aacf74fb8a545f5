/*
 * A layout view that inflates its own content and fills four text views with localized strings, so
 * they read as a description, an authorization link, a spaced connector word and a guidelines
 * link. Only the two link views get click listeners, and each listener is built with a reference
 * to this view. The job id is a plain field set after construction through setJobId, so it stays
 * null until that call.
 */
package com.dalveren.sz.mediasdk.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.garena.android.appkit.tools.StringTools;
import com.dalveren.br.R;
import com.dalveren.perf.ShPerfB;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

public class SSZMediaMusicProtocol extends LinearLayout {
   public static IAFz3z perfEntry;
   public String jobId;
   public RobotoTextView authorizationText;
   public RobotoTextView guidelinesText;
   public RobotoTextView contentText;
   public RobotoTextView andText;

   public SSZMediaMusicProtocol(Context context, AttributeSet set) {
      super(context, set);
      IAFz3z entry = perfEntry;
      // A registered perf hook may take over the layout setup.
      if (entry == null || !(Boolean)ShPerfB.perf(new Object[]{context}, this, entry, false, 4, new Class[]{Context.class}, Void.TYPE)[0]) {
         // Passing this as root with attach set to true adds the inflated children straight into
         // this layout, so the returned view is this layout and the lookups below search its
         // children.
         View view = LayoutInflater.from(context).inflate(R.layout.mediasdk_layout_music_authorization_protocol, this, true);
         this.contentText = (RobotoTextView)view.findViewById(R.id.tv_content);
         this.authorizationText = (RobotoTextView)view.findViewById(R.id.tv_authorization);
         this.andText = (RobotoTextView)view.findViewById(R.id.tv_and);
         this.guidelinesText = (RobotoTextView)view.findViewById(R.id.tv_guidelines);
         this.contentText.setText(StringTools.getString(R.string.media_sdk_music_localt_c_description));
         this.authorizationText.setText(StringTools.getString(R.string.media_sdk_music_localt_c_url));
         // The connector word is padded with one space on each side so it does not run into the
         // two link texts beside it.
         this.andText.setText(String.format(" %s ", StringTools.getString(R.string.media_sdk_music_local_description_and)));
         this.guidelinesText.setText(StringTools.getString(R.string.media_sdk_music_local_guideline_url));
         this.authorizationText.setOnClickListener(new AuthorizationClickListener(this));
         this.guidelinesText.setOnClickListener(new GuidelinesClickListener(this));
      }
   }

   public void setJobId(String jobId) {
      this.jobId = jobId;
   }
}
