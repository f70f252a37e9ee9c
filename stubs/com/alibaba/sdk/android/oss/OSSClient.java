// Stand-in for the Aliyun OSS Android SDK's client (the SDK works only against the OSS service,
// which can't be had here): keeps each bucket as a folder and each object as a file in it, under
// the app's files dir/oss, and answers each call on a worker thread, failing when there is no
// endpoint, no such bucket or object, or a name that is not a path inside its folder.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.CreateBucketRequest;
import com.alibaba.sdk.android.oss.model.CreateBucketResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class OSSClient {
    private final File dir;
    private final String endpoint;

    /**
     * The credential provider and configuration are ignored here, while the real client signs each
     * request with the provider's credentials and applies the configuration's settings.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
            ClientConfiguration conf) {
        this.dir = new File(context.getFilesDir(), "oss");
        this.endpoint = endpoint;
    }

    private interface Call<R> {
        R run() throws ClientException, ServiceException, IOException;
    }

    private <T, R> void async(final T request, final OSSCompletedCallback<T, R> callback,
            final Call<R> call) {
        new Thread("oss-stand-in") {
            @Override
            public void run() {
                R result;
                try {
                    result = call.run();
                } catch (ClientException e) {
                    callback.onFailure(request, e, null);
                    return;
                } catch (ServiceException e) {
                    callback.onFailure(request, null, e);
                    return;
                } catch (IOException e) {
                    callback.onFailure(request, new ClientException(e.toString()), null);
                    return;
                }
                callback.onSuccess(request, result);
            }
        }.start();
    }

    /**
     * The async calls here return nothing, while the real client's return an OSSAsyncTask that can
     * be cancelled or waited on.
     */
    public void asyncCreateBucket(final CreateBucketRequest request,
            OSSCompletedCallback<CreateBucketRequest, CreateBucketResult> callback) {
        async(request, callback, new Call<CreateBucketResult>() {
            public CreateBucketResult run() throws ClientException, ServiceException, IOException {
                File bucket = bucket(request.getBucketName(), false);
                bucket.mkdirs();
                return new CreateBucketResult();
            }
        });
    }

    public void asyncPutObject(final PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        async(request, callback, new Call<PutObjectResult>() {
            public PutObjectResult run() throws ClientException, ServiceException, IOException {
                File object = object(bucket(request.getBucketName(), true), request.getObjectKey());
                File source = new File(request.getUploadFilePath());
                if (!source.isFile()) {
                    throw new ClientException("The upload file does not exist: " + source);
                }
                object.getParentFile().mkdirs();
                long total = source.length();
                long current = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = new FileInputStream(source);
                        OutputStream out = new FileOutputStream(object)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        request.getProgressCallback().onProgress(request, current, total);
                    }
                }
                return new PutObjectResult();
            }
        });
    }

    public void asyncGetObject(final GetObjectRequest request,
            OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        async(request, callback, new Call<GetObjectResult>() {
            public GetObjectResult run() throws ClientException, ServiceException, IOException {
                File object = object(bucket(request.getBucketName(), true), request.getObjectKey());
                if (!object.isFile()) {
                    throw error("NoSuchKey", "The specified key does not exist.");
                }
                return new GetObjectResult(new FileInputStream(object), new ObjectMetadata());
            }
        });
    }

    private File bucket(String name, boolean mustExist)
            throws ClientException, ServiceException, IOException {
        if (endpoint.isEmpty()) {
            throw new ClientException("Unknown host: the endpoint is empty");
        }
        File bucket = new File(dir, name);
        if (!dir.getCanonicalFile().equals(bucket.getCanonicalFile().getParentFile())) {
            throw new ClientException("The bucket name is invalid: " + name);
        }
        if (mustExist && !bucket.isDirectory()) {
            throw error("NoSuchBucket", "The specified bucket does not exist.");
        }
        return bucket;
    }

    private File object(File bucket, String key) throws ClientException, IOException {
        File object = new File(bucket, key);
        if (!object.getCanonicalPath().startsWith(bucket.getCanonicalPath() + File.separator)) {
            throw new ClientException("The object key is invalid: " + key);
        }
        return object;
    }

    private ServiceException error(String code, String message) {
        return new ServiceException(message, code, UUID.randomUUID().toString(), endpoint,
                code + ": " + message);
    }
}
