/*
 * Colors the first 《…》 range that GSCheckTextView.setLinkedText marks, paired with
 * GSCheckTextView$1. The color comes from the resource named gsc_color_FF20AAE2, looked up by name
 * through ResourceUtil with the stored context.
 */
package com.calvalio.base.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;

public class GSCheckTextView$4 extends UnderlineSpan {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final GSCheckTextView textView;
   public final Context context;

   public GSCheckTextView$4(GSCheckTextView view, Context context) {
      this.textView = view;
      this.context = context;
   }

   @Override
   public void updateDrawState(TextPaint paint) {
      // A supported patch-proxy result skips the coloring.
      if (PatchProxy.proxy(new Object[]{paint}, this, changeQuickRedirect, false, 4908, new Class[]{TextPaint.class},
              void.class).isSupported) {
         return;
      }
      // The override does not call super, so UnderlineSpan never turns the underline on and this
      // span only sets the color.
      int color = this.textView.getResources().getColor(ResourceUtil.getColorId(this.context, "gsc_color_FF20AAE2"));
      paint.setColor(color);
   }
}
