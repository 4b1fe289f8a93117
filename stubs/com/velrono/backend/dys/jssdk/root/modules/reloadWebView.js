// Stand-in backend's JS SDK update, module "reloadWebView": asks the app to reload the page.
window.FLJSBridge.reloadWebView = function (data, cb, cd) {
    window.FLJSBridge.call('reloadWebView', data, cb, cd);
};
