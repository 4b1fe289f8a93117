// Stand-in backend's JS SDK update: FLJSBridge.call sends {"action","data","cb","cd"} to the app.
window.FLJSBridge = window.FLJSBridge || {call: function (action, data, cb, cd) {
    window.FLJSBridgeHandler.send(JSON.stringify({action: action, data: data || {}, cb: cb || '', cd: cd || ''}));
}};
