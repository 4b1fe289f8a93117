(function () {
    // Module "collectionOperation": FLJSBridge.collectionOperation(data, cb, cd) asks the app to run the action; the app answers
    // by calling the page function named cb with {"code","msg","cd","data"}.
    var bridge = window.FLJSBridge = window.FLJSBridge || {};
    if (!bridge.call) {
        bridge.call = function (action, data, cb, cd) {
            window.FLJSBridgeHandler.send(JSON.stringify({action: action, data: data || {}, cb: cb || '', cd: cd || ''}));
        };
    }
    bridge.collectionOperation = function (data, cb, cd) {
        bridge.call('collectionOperation', data, cb, cd);
    };
})();
