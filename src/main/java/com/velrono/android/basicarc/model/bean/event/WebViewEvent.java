package com.velrono.android.basicarc.model.bean.event;

import com.velrono.android.basicarc.model.bean.AssistantBean;

/**
 * Events of the shop browser: 241 loads the assistant card, 242 shows it (data).
 */
public class WebViewEvent extends BaseEvent {

    public AssistantBean data;
}
