/*
 * Multipart file part that copies the file to the output in 4096-byte chunks. After each chunk it
 * reports the cumulative percent and byte count to the ProgressCallback taken from the owning
 * RequestParams' progressListener, when one is set.
 */
package com.meltavex.http2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.FileBody;

import com.meltavex.http.ProgressCallback;

class ProgressFileBody extends FileBody {
       public ProgressFileBody(RequestParams requestParams ,File file) {
            super(file);
            params=requestParams;
        }

        final RequestParams params;
        @Override
        public void writeTo(OutputStream out) throws IOException {
            if (out == null) {
                throw new IllegalArgumentException("Output stream may not be null");
            }
            InputStream in = new FileInputStream(this.getFile());
            try {
                ProgressCallback p = null;
                if(params.progressListener!=null){
                    p = params.progressListener.getResponseHandler();
                }
                long  len = getContentLength();
                // A zero length becomes 1 so the percent calculation never divides by zero.
                if(len==0){
                    len = 1;
                }
                byte[] tmp = new byte[4096];
                int count = 0;
                int l;
                while ((l = in.read(tmp)) != -1) {
                    out.write(tmp, 0, l);
                    count+=l;
                    if(p!=null){
                        // For example, a 10000-byte file reports (int)40.96 = 40 and 4096 after
                        // the first 4096-byte chunk.
                        p.onProgress((int)(count * 100.0F / len), count);
                    }

                }
                out.flush();
            } finally {
                // The file stream is closed even when a write or the callback throws.
                in.close();
            }
        }
    }
