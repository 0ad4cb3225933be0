/*
 * Receives analytics events and dispatch results on behalf of a MeasurementService. An event with
 * an empty app id is reported through the runtime's logger and dropped. Any other event is posted
 * to the service's scheduler as an EventTask. Dispatch results are forwarded to the service's
 * handleResult with true as the first argument.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

public final class AnalyticsEventListener implements EventLogger, DispatchCallback {

	public final MeasurementService service;

	public AnalyticsEventListener(MeasurementService measurementService) {
		this.service = measurementService;
	}

	@Override
	public void onEvent(final String appId, final String eventName, final Bundle bundle) {
		if (TextUtils.isEmpty(appId)) {
			final MeasurementService measurementService = service;
			MeasurementRuntime runtime = measurementService.runtime;
			if (runtime != null) {
				EventLog logger = runtime.logger;
				MeasurementRuntime.checkInitialized(logger);
				logger.log.report(eventName, "AppId not known when logging event");
				return;
			}
			// Without a runtime the event is dropped with no report.
			return;
		}
		final MeasurementService measurementService2 = service;
		measurementService2.getScheduler().post(new EventTask(this, appId, eventName, bundle, 12));
	}

	@Override
	public void onDispatchResult(final String name, final int code, final Throwable error, final byte[] body, final Map headers) {
		service.handleResult(true, code, error, body);
	}

	public AnalyticsEventListener(MeasurementService measurementService, String name) {
		this.service = measurementService;
	}
}
