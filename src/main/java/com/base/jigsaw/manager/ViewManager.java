/*
 * Turns a page description from a server into Android views over an activity. loadViewAsync takes
 * the description from ViewCache, or fetches it and caches it, on a background thread, parses it
 * into a ComponentBean tree, then builds it on the UI thread. buildPage makes the root with the
 * "view" builder, and addAllView recurses through the children, each bean's level choosing its
 * builder from mBuilders. Every built bean is recorded in componentsById. destroyView empties both
 * maps, after which no view can be built.
 */
package com.base.jigsaw.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.Jigsaw;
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

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

public class ViewManager {
    /**
     * Maps a bean's level string to the builder that creates its view; an unknown level has no
     * entry.
     */
    public final HashMap<String, BaseView.IBuilder> mBuilders = new HashMap<>();
    /**
     * Filled as views are built, with a later bean of the same id replacing the earlier one; only
     * destroyView clears it, so entries from earlier pages remain.
     */
    public final HashMap<String, ComponentBean> componentsById;
    public final IJException exception;

    public ViewManager(IJException exception) {
        this.exception = exception;
        mBuilders.put("view", new JView.Builder());
        mBuilders.put("text", new JNativeTextView.Builder());
        mBuilders.put("image", new JNativeImage.Builder());
        mBuilders.put("button", new JButton.Builder());
        mBuilders.put("gsText", new JGSTextView.Builder());
        componentsById = new HashMap<>();
    }

    /**
     * The page's root container with all its components in it.
     */
    private ViewGroup buildPage(Activity activity, ComponentBean componentBean, int designWidth, ViewConfig viewConfig, IEvent iEvent) {
        // The root always uses the "view" builder whatever the bean's level. If no view is built,
        // getView fails here, and loadViewAsync's UI-thread catch passes that failure to the
        // exception handler.
        ViewGroup root = (ViewGroup) buildView(viewConfig, activity, designWidth, "view", iEvent, componentBean).getView();
        addAllView(activity, root, componentBean.children, designWidth, viewConfig, iEvent);
        return root;
    }

    /**
     * Builds the view of the level for the bean, scaled from the design width to the screen's;
     * null when the level has no builder.
     */
    private BaseView buildView(ViewConfig viewConfig, Activity activity, int designWidth, String level, IEvent iEvent, ComponentBean componentBean) {
        BaseView baseView = createView(viewConfig, level, exception);
        if (baseView == null) {
            return null;
        }
        // Float division: a screen 1080 px wide with designWidth 375 gives scale 2.88; a
        // designWidth of 0 gives Infinity rather than an exception.
        float scale = (float) activity.getResources().getDisplayMetrics().widthPixels / designWidth;
        baseView.bind(activity, componentBean, scale, iEvent);
        componentsById.put(componentBean.id, componentBean);
        return baseView;
    }

    private BaseView createView(ViewConfig viewConfig, String level, IJException exception) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{viewConfig, level, exception}, this, changeQuickRedirect, false, 2728, new Class[]{ViewConfig.class, String.class, IJException.class}, BaseView.class);
        if (patchProxyResult.isSupported) {
            return (BaseView) patchProxyResult.result;
        }

        try {
            // An unknown level makes get return null, and the resulting exception is caught, so
            // both that case and a failing builder give null.
            return mBuilders.get(level).build(viewConfig, ViewCache.getInstance(), exception);
        } catch (Exception ignored) {
            return null;
        }

    }

    /**
     * Off the UI thread, takes the page's description from ViewCache or asks the server for it
     * with Jigsaw's parameters; then builds the page on the UI thread and lays it over the
     * activity. Failures go to the exception handler.
     */
    public void loadViewAsync(Activity activity, ViewConfig viewConfig, String page, int designWidth, IEvent iEvent) {
        new Thread(() -> {
            try {
                // A cached description skips the network request entirely.
                String description = ViewCache.getInstance().getPage(page);
                if (description == null) {
                    // Starts from a copy of Jigsaw's parameters, so before init the request
                    // carries only the page name.
                    JSONObject request = new JSONObject(Jigsaw.getMap() == null ? new HashMap<>() : Jigsaw.getMap());
                    request.put("page", page);
                    // The address is joined directly, so serverAddress must end with a slash.
                    HttpURLConnection connection = (HttpURLConnection) new URL(viewConfig.serverAddress + "api/jigsaw/page").openConnection();
                    // Turning on output makes HttpURLConnection send the JSON body as a POST.
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    try (InputStream in = connection.getInputStream()) {
                        JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        // optString turns a numeric 0 into "0", so either form passes; any other
                        // code, or a missing one, becomes an exception carrying the server's
                        // message.
                        if (!"0".equals(reply.optString("code"))) {
                            throw new IllegalStateException(reply.optString("message"));
                        }
                        // Only the data object is kept, so cached and freshly fetched descriptions
                        // parse the same way.
                        description = reply.getJSONObject("data").toString();
                    }
                    // The description is cached only after a successful reply, so a failed request
                    // leaves nothing cached.
                    ViewCache.getInstance().putPage(page, description);
                }
                ComponentBean bean = ComponentBean.parse(new JSONObject(description));
                // Parsing happens on the background thread, but views must be created and attached
                // on the UI thread.
                activity.runOnUiThread(() -> {
                    try {
                        // addContentView lays the page over the activity's existing content,
                        // filling the window.
                        activity.addContentView(buildPage(activity, bean, designWidth, viewConfig, iEvent),
                                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } catch (Exception e) {
                        exception.onException(e);
                    }
                });
            } catch (Exception e) {
                // Any failure in reading the cache, the network or parsing reaches the handler,
                // and nothing is added to the activity.
                exception.onException(e);
            }
        }, "jigsaw-page").start();
    }

    /**
     * Adds each bean's view to parent, and the children of containers into their container.
     */
    private void addAllView(Activity activity, ViewGroup parent,
                            List<ComponentBean> list, int designWidth, ViewConfig viewConfig, IEvent iEvent) {
        for (ComponentBean bean : list) {
            BaseView baseView = buildView(viewConfig, activity, designWidth, bean.level, iEvent, bean);
            // A bean whose level has no builder is skipped together with all its children.
            if (baseView == null) {
                continue;
            }
            View view = baseView.getView();
            parent.addView(view);
            // Children are added only under views that are containers, so children of a leaf view
            // are never built.
            if (view instanceof ViewGroup) {
                addAllView(activity, (ViewGroup) view, bean.children, designWidth, viewConfig, iEvent);
            }
        }
    }

    public void destroyView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2729, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // After clearing, every later build finds no builder and gets null, so this manager cannot
        // build pages again.
        mBuilders.clear();
        componentsById.clear();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
