-- Cross-border bottom bar. The app calls setStateAndValueByJson with {"type":1} (loading),
-- {"type":2,"msg":...} (no one-click buy) or {"type":3,"price","priceUnit","priceTips",
-- "infoType","infoText","promotion"} (the bar's values); taps go back through outSourcing.onClick.
barState = nil

local ctx = window:getContext()
local bar = luajava.newInstance("android.widget.LinearLayout", ctx)
local priceView = luajava.newInstance("android.widget.TextView", ctx)
local cartView = luajava.newInstance("android.widget.TextView", ctx)
local orderView = luajava.newInstance("android.widget.TextView", ctx)

function onBarClick(action)
    outSourcing:onClick(action)
end

local function clickable(view, action)
    view:setOnClickListener(luajava.createProxy("android.view.View$OnClickListener", {
        onClick = function(v) onBarClick(action) end
    }))
end

local function weighted(view, weight)
    local params = luajava.newInstance("android.widget.LinearLayout$LayoutParams", 0, -1, weight)
    view:setGravity(17)
    bar:addView(view, params)
end

bar:setBackgroundColor(-1)
weighted(priceView, 2)
weighted(cartView, 1)
weighted(orderView, 1)
orderView:setBackgroundColor(-65536)
orderView:setTextColor(-1)
clickable(priceView, "price")
clickable(cartView, "shoppingCart")
clickable(orderView, "order")
window:addView(bar, -1, -1)

function setStateAndValueByJson(json)
    barState = json
    local state = luajava.newInstance("org.json.JSONObject", json)
    local stateType = state:optInt("type")
    if stateType == 1 then
        priceView:setText("...")
        cartView:setText("")
        orderView:setText("")
    elseif stateType == 2 then
        priceView:setText(state:optString("msg"))
        cartView:setText("")
        orderView:setText("")
    else
        local text = state:optString("priceTips") .. " " .. state:optString("price") .. " " .. state:optString("priceUnit")
        local promotion = state:optString("promotion")
        if promotion ~= "" then
            text = text .. "\n" .. promotion
        end
        priceView:setText(text)
        cartView:setText(state:optString("infoText"))
        orderView:setText("Buy")
    end
    outSourcing:reLayout()
    return barState
end
