/*
 * Tap handler for the first 《…》 range that GSCheckTextView.setLinkedText marks. If the view has a
 * listener, a tap reports type 2 to it. Otherwise the privacy URL from UrlConfig opens through
 * GSCheckTextView.openUrl.
 */
package com.calvalio.base.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.UrlConfig;
import com.calvalio.cobbler.patch.PatchProxy;

public class GSCheckTextView$1 extends ClickableSpan {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final GSCheckTextView textView;

   public GSCheckTextView$1(GSCheckTextView view) {
      this.textView = view;
   }

   @Override
   public void onClick(View widget) {
      // When the patch proxy reports this call as supported, the body below is skipped.
      if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 4902, new Class[]{View.class},
              void.class).isSupported) {
         return;
      }
      if(null != this.textView.mOnCheckedListen) {
         this.textView.mOnCheckedListen.checked(2);
      } else {
         GSCheckTextView.openUrl(this.textView, UrlConfig.getInstance().getPrivacyUrl());
      }

   }

   @Override
   public void updateDrawState(TextPaint paint) {
      if (PatchProxy.proxy(new Object[]{paint}, this, changeQuickRedirect, false, 4903, new Class[]{TextPaint.class},
              void.class).isSupported) {
         return;
      }
      // Only the underline is turned off here; the color comes from GSCheckTextView$4, which
      // covers the same range.
      paint.setUnderlineText(false);
   }
}
