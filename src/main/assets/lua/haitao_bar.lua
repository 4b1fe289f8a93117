-- Cross-border bottom bar. The app calls setStateAndValueByJson with
-- {"type":2,"msg":...} (no one-click buy) or {"type":3,"price","priceUnit","priceTips",
-- "infoType","infoText","promotion"} (the bar's values); taps go back through outSourcing.onClick.
barState = nil

function setStateAndValueByJson(json)
    barState = json
    outSourcing:reLayout()
    return barState
end

function onBarClick(action)
    outSourcing:onClick(action)
end
