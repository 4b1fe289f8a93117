(function () {
    // Reports the page's URL to the app's cross-border bar; re-injected every second, it reports
    // only when the URL changed (in-page navigation).
    if (!window.androidBottomBar) {
        return;
    }
    var url = window.location.href;
    if (window.__flHaitaoUrl !== url) {
        window.__flHaitaoUrl = url;
        window.androidBottomBar.sendToAndroid(JSON.stringify({url: url}));
    }
})();
