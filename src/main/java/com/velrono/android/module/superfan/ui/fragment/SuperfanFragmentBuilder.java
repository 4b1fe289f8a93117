/*
 * Builds the fragment to show for a tab or a category from the action link it carries, and hands
 * back null when nothing fits. Tabs and non-native, non-magic categories go through
 * buildFragmentByAction, which parses the link with FragmentIfanliProcessor and picks either a
 * native fragment by its "name" parameter or a web view fragment. The web view path may open
 * LoginActivity and return null instead. processRfAndCi merges the caller's arguments with the
 * built fragment's own, keeping non-empty "rf" and "ci" values.
 */
package com.velrono.android.module.superfan.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.SuperfanCategoryBean;
import com.velrono.android.basicarc.model.bean.TabBean;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.ui.fragment.IFragmentListener;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.ifanli.IfanliProcessor;
import com.velrono.android.basicarc.util.ifanli.base.IfanliAction;
import com.velrono.android.module.login.activity.LoginActivity;
import com.velrono.android.module.superfan.msf.SFMixedFragment;
import com.velrono.android.module.webview.ui.fragment.SfBrowserInnerFragment;
import com.velrono.android.module.webview.ui.fragment.SfBrowserOuterFragment;

/**
 *
 * 超级返利fragment 構造器
 *
 */
public class SuperfanFragmentBuilder {

    /**
     * Key under which the login intent carries the original bundle, so the web page's arguments go
     * along with the login request.
     */
    public static final String PARAM_EXTRA_DATA = "extra_data";
    public static final String PARAM_SELECT_CAT = "select_cat";
    public static final String PARAM_SELECT_KEY = "select_key";

    public static final String TAG = SuperfanFragmentBuilder.class.getSimpleName();

    /**
     * Only the select key and "tab_index" reach the action builder. Afterwards the full params are
     * merged with the fragment's own arguments, and the fragment's values win on shared keys. A
     * null tab, or an action that yields no fragment, returns null.
     */
    public static BaseFragment buildFragmentByTab(Context context, TabBean tab, Bundle params, String selectKey, IFragmentListener listener) {
        BaseFragment returnFragment = null;
        if (tab != null) {
            SuperfanActionBean action = tab.getAction();
            Bundle bundle = new Bundle();
            bundle.putString(PARAM_SELECT_KEY, selectKey);
            if (params != null) {
                // getInt yields 0 when the key is absent, so a missing index acts like the first
                // tab and picks the pager in buildNativeFragmentByName.
                bundle.putInt("tab_index", params.getInt("tab_index"));
            }
            returnFragment = buildFragmentByAction(context, action, bundle);
            if (returnFragment != null) {
                // The merged bundle replaces the fragment's arguments, so the fragment sees both
                // the caller's params and whatever the builder put there.
                Bundle realBundle = processRfAndCi(params, returnFragment.getArguments());
                returnFragment.setArguments(realBundle);
                returnFragment.setIFragmentListener(listener);
            }
        }

        return returnFragment;
    }

    /**
     * Copies preBundle, then currentBundle on top. For "rf" and "ci", a non-empty current value
     * wins and otherwise the earlier value stays. For example, pre rf="a" with current rf="" gives
     * "a". If currentBundle is null, the result is just a copy of preBundle.
     */
    private static Bundle processRfAndCi(Bundle preBundle, Bundle currentBundle) {
        Bundle realBundle = new Bundle();
        String rf = null;
        String ci = null;
        if (preBundle != null) {
            rf = preBundle.getString("rf", "");
            ci = preBundle.getString("ci", "");
            realBundle.putAll(preBundle);
        }

        if (currentBundle != null) {
            String rfTemp = currentBundle.getString("rf", "");
            String ciTemp = currentBundle.getString("ci", "");
            realBundle.putAll(currentBundle);
            if (!TextUtils.isEmpty(rfTemp)) {
                rf = rfTemp;
            }
            if (!TextUtils.isEmpty(ciTemp)) {
                ci = ciTemp;
            }
            // Written back even when both sources lack the key. In that case rf stays null, or ""
            // when preBundle was given, and that value is stored explicitly.
            realBundle.putString("rf", rf);
            realBundle.putString("ci", ci);
        }
        return realBundle;
    }

    /**
     * "native" and "magic" types are matched ignoring case. Those two branches use the caller's
     * bundle directly, while the action branch works on a copy that adds the category id and flag.
     */
    public static BaseFragment buildFragmentByCat(Context context, SuperfanCategoryBean category, Bundle bundle, IFragmentListener listener) {
        BaseFragment fragment = null;
        if (category != null) {
            String catType = category.getType();
            if ("native".equalsIgnoreCase(catType)) {
                fragment = buildNativeFragmentByCatId(category.getId(), bundle, listener);
            } else if ("magic".equalsIgnoreCase(catType)) {
                fragment = buildMixedFragment(category, bundle, listener);
            } else {
                Bundle bundleForAction = new Bundle(bundle);
                bundleForAction.putString(PARAM_SELECT_CAT, String.valueOf(category.getId()));
                bundleForAction.putBoolean("in_other_fragment", true);
                SuperfanActionBean action = category.getAction();
                fragment = buildFragmentByAction(context, action, bundleForAction);
            }

            if (fragment != null) {
                Bundle fragmentBundle = fragment.getArguments();
                // Arguments can be null, for example when the action path returns a fragment
                // without them, so an empty bundle is set before the flag is written.
                if (fragmentBundle == null) {
                    fragment.setArguments(new Bundle());
                }

                fragment.getArguments().putBoolean("in_other_fragment", true);
            }
        }
        return fragment;
    }

    /**
     * Writes the "magic" value into the caller's bundle itself, so the caller sees that key
     * afterwards. The value may be null when the link doesn't name "msf".
     */
    protected static BaseFragment buildMixedFragment(SuperfanCategoryBean category, Bundle bundle, IFragmentListener listener) {
        BaseFragment fragment;
        SuperfanActionBean actionBean = category.getAction();
        String magic = getMagic(actionBean);
        bundle.putString("magic", magic);
        fragment = new SFMixedFragment();
        fragment.setIFragmentListener(listener);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the "magic" query value only when the link's "name" parameter equals "msf". For
     * example, "...?name=msf&magic=x" gives "x". Any other link, a null action or a parse
     * exception gives null, and the exception is logged.
     */
    private static String getMagic(SuperfanActionBean actionBean) {
        String magic = null;
        if (actionBean != null) {
            String link = actionBean.getLink();
            try {
                Uri uri = Uri.parse(link);
                String name = uri.getQueryParameter("name");
                if (TextUtils.equals(name, "msf")) {
                    magic = uri.getQueryParameter("magic");
                }
            } catch (Exception e) {
                VelronoLog.e(TAG, "buildNativeFragmentByCatId: link = " + link);
            }
        }
        return magic;
    }

    /**
     * Id 0 gives BrandsFragment with the listener attached. Any other id gives
     * BrandCategoryFragment, and that one gets no listener.
     */
    private static BaseFragment buildNativeFragmentByCatId(int id, Bundle bundle, IFragmentListener listener) {
        BaseFragment fragment;
        if (id == 0) {
            fragment = new BrandsFragment();
            fragment.setIFragmentListener(listener);
        } else {
            fragment = new BrandCategoryFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only action type 2 is handled, and only the two paths below. Every other type or path
     * returns null.
     */
    public static BaseFragment buildFragmentByAction(Context context, SuperfanActionBean action, Bundle bundleForAction) {
        BaseFragment fragment = null;
        if (action == null) {
            return null;
        }

        int actionType = action.getType();
        if (actionType == 2) { // 跳转ifanli协议
            // The setters return the base processor type, hence the cast back to reach the
            // subclass accessors.
            FragmentIfanliProcessor ifanliProcessor = (FragmentIfanliProcessor) new FragmentIfanliProcessor()
                    .setContext(context)
                    .setLink(action.getLink())
                    .setLc("")
                    .setNeedAnimType(0);

            String path = ifanliProcessor.getPath();
            if ("/app/show/native".equalsIgnoreCase(path)) { // 进入native页面
                Parameters params = UrlUtils.getParamsFromUrl(ifanliProcessor.getUrl());
                fragment = buildNativeFragmentByName(params, bundleForAction);
            } else if ("/app/show/web".equalsIgnoreCase(path)) {
                String url = ifanliProcessor.getUrl();
                fragment = buildWebViewFragment(context, url, bundleForAction);
            }
        }
        return fragment;
    }

    /**
     * 创建一个webview的fragment，未登录时打开登录页
     */
    private static BaseFragment buildWebViewFragment(Context context, String link, Bundle bundleForWebView) {
        BaseFragment fragment = null;

        if (TextUtils.isEmpty(link)) {
            return fragment;
        }
        // Adds the starting context's class name and, for a BaseSherlockActivity, its page uuid to
        // the link before it is parsed again.
        VelronoUrl velronoUrl = new VelronoUrl(link);
        velronoUrl.addOrReplaceQuery("start_class", context.getClass().getName());
        if (context instanceof BaseSherlockActivity) {
            velronoUrl.addOrReplaceQuery("uuid", ((BaseSherlockActivity) context).pageProperty.getUuid());
        }
        link = velronoUrl.build();

        FragmentIfanliProcessor ifanliProcessor = (FragmentIfanliProcessor) new FragmentIfanliProcessor()
                .setContext(context)
                .setLink(link);

        // The fragment is built when "nologin" is exactly "1" or the user's OAuth is valid.
        // Otherwise the login screen is opened.
        String nologin = ifanliProcessor.getParameters().getParameter("nologin");
        // 无需登录，或用户已登录
        if ((!TextUtils.isEmpty(nologin) && nologin.equals("1"))
                || Utils.isUserOAuthValid()) {
            Bundle bundle = ifanliProcessor.getBundle();

            if (bundle != null) {
                Bundle realBundle = processRfAndCi(bundleForWebView, bundle);
                // Arguments come from the processed link merged over the caller's bundle, plus a
                // fixed "nonav" of 1.
                realBundle.putInt("nonav", 1);

                // "wb" 1 gives the outer browser and 2 the inner one. Any other value, including
                // an absent key read as 0, leaves the fragment null.
                switch (bundle.getInt("wb")) {
                    case 1:
                        fragment = new SfBrowserOuterFragment();
                        break;
                    case 2:
                        fragment = new SfBrowserInnerFragment();
                        break;
                }
                if (fragment != null) {
                    fragment.setArguments(realBundle);
                }
            }
        } else {
            // Here no fragment is returned. The login intent carries the link as data and the
            // caller's bundle as an extra, and it is dispatched through the processor with request
            // code 36.
            Intent intentLogin = new Intent(context, LoginActivity.class);
            intentLogin.setData(Uri.parse(ifanliProcessor.getUrl()));
            intentLogin.putExtra(PARAM_EXTRA_DATA, bundleForWebView);
            intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            IfanliAction action = new IfanliAction();
            action.setTarget(intentLogin);
            action.setTargetType(1);
            action.setRequestCode(36);

            ifanliProcessor.doIfanliAction(action); // 执行（打开登录）
        }

        return fragment;
    }

    /**
     * Maps the "name" parameter to a fragment. A null params or an empty name returns null, and
     * any unrecognised name falls back to BrandsFragment.
     */
    private static BaseFragment buildNativeFragmentByName(Parameters params, Bundle bundleForApp) {
        BaseSuperfanFragment fragment = null;
        if (params == null) {
            return null;
        }
        String name = params.getParameter("name");
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        if ("sflimit".equals(name)) {
            fragment = new SuperfanFragment();
        } else if ("tdbrands".equals(name)) {
            int tabIndex = 0;
            if (bundleForApp != null) {
                tabIndex = bundleForApp.getInt("tab_index");
            }
            // A "tab_index" of 0, or a null bundle, gives the pager. Any other index, such as 2,
            // gives a plain BrandsFragment.
            fragment = (tabIndex == 0) ? new SuperfanBrandsPagerFragment() : new BrandsFragment();
        } else if ("sfallcats".equals(name)) {
            fragment = new SfAllCatsFragment();
        } else if ("msf".equals(name)) {
            String magic = params.getParameter("magic");
            fragment = SFMixedFragment.newInstance(magic);
        } else {
            fragment = new BrandsFragment();
        }
        return fragment;
    }

    /**
     * Each accessor calls preprocess first, so they can be used in any order once context and link
     * are set. getBundle also runs process(true, false) and returns the resulting action's target
     * only when it is a Bundle, and null otherwise.
     */
    private static class FragmentIfanliProcessor extends IfanliProcessor {

        public String getPath() {
            preprocess();
            return mPath;
        }

        public String getUrl() {
            preprocess();
            return link;
        }

        public Parameters getParameters() {
            preprocess();
            return mParams;
        }

        public Bundle getBundle() {
            preprocess();
            process(true, false);

            if (action != null) {
                Object obj = action.getTarget();
                if (obj != null && obj instanceof Bundle) {
                    return (Bundle) obj;
                }
            }
            return null;
        }

        public void doIfanliAction(IfanliAction action) {
            preprocess();
            handleIfanliAction(action);
        }

    }

}
