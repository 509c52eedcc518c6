/*
 * Tap handler for the second 《…》 range that GSCheckTextView.setLinkedText marks. A tap reports
 * type 3 to the view's listener when one is set. With no listener, it opens the user agreement URL
 * from UrlConfig through GSCheckTextView.openUrl.
 */
package com.calvalio.base.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.UrlConfig;
import com.calvalio.cobbler.patch.PatchProxy;

public class GSCheckTextView$2 extends ClickableSpan {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final GSCheckTextView textView;

   public GSCheckTextView$2(GSCheckTextView view) {
      this.textView = view;
   }

   @Override
   public void onClick(View widget) {
      // A supported result from the patch proxy makes this call return before the listener or page
      // logic runs.
      if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 4904, new Class[]{View.class},
              void.class).isSupported) {
         return;
      }
      if(null != this.textView.mOnCheckedListen) {
         this.textView.mOnCheckedListen.checked(3);
      } else {
         GSCheckTextView.openUrl(this.textView, UrlConfig.getInstance().getUserAgreementUrl());
      }

   }

   @Override
   public void updateDrawState(TextPaint paint) {
      if (PatchProxy.proxy(new Object[]{paint}, this, changeQuickRedirect, false, 4905, new Class[]{TextPaint.class},
              void.class).isSupported) {
         return;
      }
      // The underline stays off; GSCheckTextView$5 supplies the color for this range.
      paint.setUnderlineText(false);
   }
}
