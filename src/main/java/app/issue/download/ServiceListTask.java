/*
 * Runs AppUtils.writeEntries for the given service and entry list as an executor task. Any
 * Throwable is printed and swallowed, so run never throws.
 */
package app.issue.download;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.TaskExecutor.CancelableTask;
import app.view.util.AppUtils;

import java.util.List;

public class ServiceListTask extends CancelableTask {
	public final Service service;
	public final List entries;

	public ServiceListTask(MyLibraryCatalog manager, String title, Service service, List entries) {
		super(title);
		this.service = service;
		this.entries = entries;
	}

	@Override
	public void run() {
		try {
			AppUtils.writeEntries(this.service, this.entries);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
