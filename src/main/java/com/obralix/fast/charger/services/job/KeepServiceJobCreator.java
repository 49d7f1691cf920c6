/*
 * Maps job tags to job instances for the job library; only the keep-service tag is recognised.
 */
package com.obralix.fast.charger.services.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class KeepServiceJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        if ("job_keep_service_running".equals(tag)) {
            return new KeepServiceJob();
        }
        // Null tells the library this creator does not handle the tag.
        return null;
    }
}
