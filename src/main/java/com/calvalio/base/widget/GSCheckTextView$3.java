/*
 * Tap handler for the third 《…》 range that GSCheckTextView.setLinkedText marks. A set listener
 * receives type 4 on a tap. Without one, the service URL from UrlConfig opens through
 * GSCheckTextView.openUrl.
 */
package com.calvalio.base.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.UrlConfig;
import com.calvalio.cobbler.patch.PatchProxy;

public class GSCheckTextView$3 extends ClickableSpan {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final GSCheckTextView textView;

   public GSCheckTextView$3(GSCheckTextView view) {
      this.textView = view;
   }

   @Override
   public void onClick(View widget) {
      // When the patch proxy reports the call as supported, nothing below runs.
      if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 4906, new Class[]{View.class},
              void.class).isSupported) {
         return;
      }
      if(null != this.textView.mOnCheckedListen) {
         this.textView.mOnCheckedListen.checked(4);
      } else {
         GSCheckTextView.openUrl(this.textView, UrlConfig.getInstance().getServiceUrl());
      }

   }

   @Override
   public void updateDrawState(TextPaint paint) {
      if (PatchProxy.proxy(new Object[]{paint}, this, changeQuickRedirect, false, 4907, new Class[]{TextPaint.class},
              void.class).isSupported) {
         return;
      }
      // Link text is drawn without an underline, and its color is set by GSCheckTextView$6 on the
      // same range.
      paint.setUnderlineText(false);
   }
}
