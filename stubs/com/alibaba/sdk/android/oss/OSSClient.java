// Stand-in for the Aliyun OSS Android SDK's client (the SDK works only against the OSS service,
// which can't be had here): keeps each bucket as a folder and each object as a file in it, under
// OSSClient.root (default: the app's files dir/oss), and answers each call on a worker thread
// with the failures the service gives (no such bucket or key, bad names, no endpoint).
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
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
import java.util.regex.Pattern;

public class OSSClient {
    /** The folder that holds the buckets; null: the app's files dir/oss. */
    public static File root = null;

    private static final Pattern BUCKET_NAME = Pattern.compile("[a-z0-9][a-z0-9-]{1,61}[a-z0-9]");

    private final File dir;
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
            ClientConfiguration conf) {
        this.dir = root != null ? root : new File(context.getFilesDir(), "oss");
        this.endpoint = endpoint == null ? "" : endpoint.trim();
        this.credentialProvider = credentialProvider;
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

    public void asyncCreateBucket(final CreateBucketRequest request,
            OSSCompletedCallback<CreateBucketRequest, CreateBucketResult> callback) {
        async(request, callback, new Call<CreateBucketResult>() {
            public CreateBucketResult run() throws ClientException, ServiceException {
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
                        if (request.getProgressCallback() != null) {
                            request.getProgressCallback().onProgress(request, current, total);
                        }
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

    private File bucket(String name, boolean mustExist) throws ClientException, ServiceException {
        if (endpoint.isEmpty()) {
            throw new ClientException("Unknown host: the endpoint is empty");
        }
        if (!(credentialProvider instanceof OSSPlainTextAKSKCredentialProvider)
                || ((OSSPlainTextAKSKCredentialProvider) credentialProvider).getAccessKeyId().isEmpty()) {
            throw error("InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist.");
        }
        if (name == null || !BUCKET_NAME.matcher(name).matches()) {
            throw new ClientException("The bucket name is invalid: " + name);
        }
        File bucket = new File(dir, name);
        if (mustExist && !bucket.isDirectory()) {
            throw error("NoSuchBucket", "The specified bucket does not exist.");
        }
        return bucket;
    }

    private File object(File bucket, String key) throws ClientException, IOException {
        File object = new File(bucket, key == null ? "" : key);
        if (key == null || key.isEmpty() || key.startsWith("/")
                || !object.getCanonicalPath().startsWith(bucket.getCanonicalPath() + File.separator)) {
            throw new ClientException("The object key is invalid: " + key);
        }
        return object;
    }

    private ServiceException error(String code, String message) {
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        String raw = "<Error><Code>" + code + "</Code><Message>" + message + "</Message><RequestId>"
                + requestId + "</RequestId><HostId>" + endpoint + "</HostId></Error>";
        return new ServiceException(message, code, requestId, endpoint, raw);
    }
}
