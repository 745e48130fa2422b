// Stand-in for the host's plug-in API: where a command shows its progress.
package com.miratra.openapi.smartsvn.thread;

public interface ProgressViewer
{
	void setMessage(String message);

	void setProgress(int done, int total);
}
