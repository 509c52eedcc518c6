package com.base.jigsaw.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.event.IEvent;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.parser.ComponentBean;
import com.base.jigsaw.view.base.BaseView;
import com.base.jigsaw.view.widget.button.JButton;
import com.base.jigsaw.view.widget.imageview.JNativeImage;
import com.base.jigsaw.view.widget.textview.JGSTextView;
import com.base.jigsaw.view.widget.textview.JNativeTextView;
import com.base.jigsaw.view.widget.view.JView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.List;

public class ViewManager {
    /**
     * Maps a level name to the builder that creates its view; filled once in the constructor.
     */
    public final HashMap<String, BaseView.IBuilder> mBuilders = new HashMap<>();
    public final HashMap<String, ComponentBean> methodHashMap;
    public final IJException exception;

    public ViewManager(IJException exception) {
        this.exception = exception;
        // These keys are the only level names createView accepts; any other level finds no
        // builder.
        mBuilders.put("view", new JView.Builder());
        mBuilders.put("text", new JNativeTextView.Builder());
        mBuilders.put("image", new JNativeImage.Builder());
        mBuilders.put("button", new JButton.Builder());
        mBuilders.put("gsText", new JGSTextView.Builder());
        methodHashMap = new HashMap<>();
    }

    private native ViewGroup pageParser(Activity activity, ComponentBean componentBean, int designWidth, ViewConfig viewConfig, IEvent iEvent);

    private native BaseView parserView(ViewConfig viewConfig, Activity activity, int designWidth, String level, IEvent iEvent, ComponentBean componentBean);

    /**
     * Returns null when level has no builder, including a null level, or when build throws, since
     * every exception is swallowed.
     */
    private BaseView createView(ViewConfig viewConfig, String level, IJException exception) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{viewConfig, level, exception}, this, changeQuickRedirect, false, 2728, new Class[]{ViewConfig.class, String.class, IJException.class}, BaseView.class);
        if (patchProxyResult.isSupported) {
            return (BaseView) patchProxyResult.result;
        }

        try {
            return mBuilders.get(level).build(viewConfig, ViewCache.getInstance(), exception);
        } catch (Exception ignored) {
            return null;
        }

    }

    public native void loadViewAsync(Activity activity, ViewConfig viewConfig, String page, int designWidth, IEvent iEvent);

    private native void addAllView(Activity activity, ViewGroup temp,
                                   List<ComponentBean> list, int designWidth, ViewConfig viewConfig, IEvent iEvent);

    /**
     * Clears both maps; afterwards createView returns null for every level, since no builders
     * remain.
     */
    public void destroyView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2729, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mBuilders.clear();
        methodHashMap.clear();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
