/*
 * A multipart body that counts the bytes it sends. writeTo wraps the target stream so that every
 * write is counted and reported to the listener.
 */
package com.norbeza.http.entity;

import com.norbeza.listener.ProgressListener;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Tells its listener the number of bytes written so far while the body is sent.
 */
public class ProgressAwareEntity extends MultipartEntity {
	private ProgressListener listener;

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// The count starts again at 0 on each writeTo. The listener field is read on each write,
		// so setting it during a send takes effect from the next write.
		super.writeTo(new FilterOutputStream(outstream) {
			long written = 0;

			// This overload is overridden as well, because FilterOutputStream's default would send
			// an array one byte at a time; writes of 100 and then 50 bytes report 100 and then
			// 150.
			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				written += len;
				if (listener != null) {
					listener.onProgress(written);
				}
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				written++;
				if (listener != null) {
					listener.onProgress(written);
				}
			}
		});
	}
}
