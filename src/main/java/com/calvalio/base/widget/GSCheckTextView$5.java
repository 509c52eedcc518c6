/*
 * Colors the second 《…》 range that GSCheckTextView.setLinkedText marks, paired with
 * GSCheckTextView$2. It uses the gsc_color_FF20AAE2 color resource, found by name through
 * ResourceUtil.
 */
package com.calvalio.base.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;

public class GSCheckTextView$5 extends UnderlineSpan {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final GSCheckTextView textView;
   public final Context context;

   public GSCheckTextView$5(GSCheckTextView view, Context context) {
      this.textView = view;
      this.context = context;
   }

   @Override
   public void updateDrawState(TextPaint paint) {
      // The coloring is skipped when the patch proxy reports the call as supported.
      if (PatchProxy.proxy(new Object[]{paint}, this, changeQuickRedirect, false, 4909, new Class[]{TextPaint.class},
              void.class).isSupported) {
         return;
      }
      // Since super is not called, no underline is drawn despite the UnderlineSpan base; only the
      // paint color changes.
      int color = this.textView.getResources().getColor(ResourceUtil.getColorId(this.context, "gsc_color_FF20AAE2"));
      paint.setColor(color);
   }
}
