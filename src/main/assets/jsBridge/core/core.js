(function () {
    if (window.FLJSBridge) {
        return;
    }
    var seq = 0;
    // Sends one call to the app: {"action","data","cb","cd"}; the app answers by calling
    // window[cb]({"code","msg","cd","data"}).
    function call(action, data, callback, cd) {
        var cb = null;
        if (typeof callback === 'function') {
            cb = '__flBridgeCb' + (++seq);
            window[cb] = function (answer) {
                try {
                    callback(answer);
                } finally {
                    delete window[cb];
                }
            };
        } else if (typeof callback === 'string') {
            cb = callback;
        }
        var request = {action: action, data: data || {}, cb: cb, cd: cd || ''};
        window.FLJSBridgeHandler.send(JSON.stringify(request));
    }
    window.FLJSBridge = {
        call: call,
        register: function (modules, callback) {
            call('register', {modules: modules}, callback);
        },
        pageUUID: function (uuid) {
            call('pageUUID', {pageUUID: uuid});
        }
    };
})();
