package com.welnetix;

import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * android-async-http 1.4.4 runs every request of one client in the client's single HttpContext. httpclient 4.0.1 puts
 * each request's connection there and reads it back while it prepares the request, so concurrent requests of one client
 * now and then read another's connection after its release, fail with "Adapter is detached", and lose their reply.
 * This shadow gives each request its own context, over the client's one.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpRequest", isInAndroidSdk = false)
public class ShadowAsyncHttpRequest {
	@RealObject
	private Object realRequest;

	@Implementation
	protected void __constructor__(AbstractHttpClient client, HttpContext context, HttpUriRequest request,
			ResponseHandlerInterface responseHandler) {
		Shadow.invokeConstructor(realRequest.getClass(), realRequest, ClassParameter.from(AbstractHttpClient.class, client),
				ClassParameter.from(HttpContext.class, new BasicHttpContext(context)),
				ClassParameter.from(HttpUriRequest.class, request),
				ClassParameter.from(ResponseHandlerInterface.class, responseHandler));
	}
}
