@file:JvmName("UploadSignatureKt")

package com.zendevia.oto.tc.file

import com.zendevia.oto.common.file.FileMeta

import okhttp3.MultipartBody
import okhttp3.RequestBody

// Builds the multipart form for a signed S3-style POST upload
fun UploadSignature.asRequestBody(meta: FileMeta, fileBody: RequestBody): MultipartBody =
    MultipartBody.Builder()
        .addFormDataPart("Content-Type", meta.mimeType)
        .addFormDataPart("key", key)
        .addFormDataPart("acl", acl)
        .addFormDataPart("policy", policy)
        .addFormDataPart("x-amz-credential", credential)
        .addFormDataPart("x-amz-algorithm", algorithm)
        .addFormDataPart("x-amz-date", date)
        .addFormDataPart("x-amz-signature", signature)
        .addPart(MultipartBody.Part.createFormData("file", meta.name, fileBody))
        .build()
