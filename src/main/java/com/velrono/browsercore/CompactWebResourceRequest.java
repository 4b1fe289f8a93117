package com.velrono.browsercore;

import android.webkit.WebResourceRequest;

import java.util.Map;

/**
 * Engine-neutral resource request of a page: wraps the platform's WebResourceRequest.
 */
public class CompactWebResourceRequest {
    private final WebResourceRequest mRequest;

    public CompactWebResourceRequest(WebResourceRequest request) {
        mRequest = request;
    }

    public String getUrl() {
        return mRequest == null || mRequest.getUrl() == null ? null : mRequest.getUrl().toString();
    }

    public String getMethod() {
        return mRequest == null ? null : mRequest.getMethod();
    }

    public boolean isForMainFrame() {
        return mRequest != null && mRequest.isForMainFrame();
    }

    public Map<String, String> getRequestHeaders() {
        return mRequest == null ? null : mRequest.getRequestHeaders();
    }
}
