package http;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;
import okio.Source;

/** Supplies the request body for a request and describes its length and content type. */
public abstract class RequestBody {
  /** Returns the Content-Type header for this body. */
  public abstract @Nullable MediaType contentType();

  /**
   * Returns the number of bytes that will be written to {@code sink} in a call to {@link #writeTo},
   * or -1 if that count is unknown.
   */
  public long contentLength() throws IOException {
    // -1 means the length is unknown. Subclasses that know their size override this.
    return -1;
  }

  /** Writes the content of this request to {@code sink}. */
  public abstract void writeTo(BufferedSink sink) throws IOException;

  /**
   * Returns a new request body that transmits {@code content}. If {@code contentType} is non-null
   * and lacks a charset, this will use UTF-8.
   */
  public static RequestBody create(@Nullable MediaType contentType, String content) {
    // This is the default when contentType is null. In that case the header stays null and nothing
    // is appended.
    Charset charset = Util.UTF_8;
    if (contentType != null) {
      try {
        // charset() gives null for illegal or unsupported names. That case is handled the same as
        // a missing charset.
        charset = contentType.charset();
      } catch (IllegalArgumentException e) {
        charset = null;
      }
      if (charset == null) {
        charset = Util.UTF_8;
        // Whenever the fallback charset is used, the header is rebuilt so that it names a charset.
        // For example, "text/plain" becomes "text/plain; charset=utf-8".
        contentType = MediaType.parse(contentType + "; charset=utf-8");
      }
    }
    byte[] bytes = content.getBytes(charset);
    return create(contentType, bytes);
  }

  /** Returns a new request body that transmits {@code content}. */
  public static RequestBody create(final @Nullable MediaType contentType, final ByteString content) {
    // Length and content come from the same object, so contentLength matches what writeTo sends.
    return new RequestBody() {
      @Override public @Nullable MediaType contentType() {
        return contentType;
      }

      @Override public long contentLength() throws IOException {
        return content.size();
      }

      @Override public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content);
      }
    };
  }

  /** Returns a new request body that transmits {@code content}. */
  public static RequestBody create(@Nullable MediaType contentType, byte[] content) {
    return create(contentType, content, 0, content.length);
  }

  /** Returns a new request body that transmits {@code content}. */
  public static RequestBody create(
      final @Nullable MediaType contentType, final byte[] content, final int offset,
      final int byteCount) {
    // Checked eagerly here, so a null array fails now instead of at write time.
    if (content == null) throw new NullPointerException("content == null");
    Util.checkOffsetAndCount(content.length, offset, byteCount);
    // The array is captured, not copied: changes made to it before writeTo will be sent.
    return new RequestBody() {
      @Override public @Nullable MediaType contentType() {
        return contentType;
      }

      @Override public long contentLength() {
        // This is byteCount, not content.length. For example, offset 2 and byteCount 3 on a
        // 10-byte array report 3.
        return byteCount;
      }

      @Override public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content, offset, byteCount);
      }
    };
  }

  /** Return a new request body that transmits the content of {@code file}. */
  public static RequestBody create(final @Nullable MediaType contentType, final File file) {
    if (file == null) throw new NullPointerException("content == null");

    return new RequestBody() {
      @Override public @Nullable MediaType contentType() {
        return contentType;
      }

      @Override public long contentLength() {
        // This is read on every call, so it reflects the file at that moment. File.length returns
        // 0 for a missing file.
        return file.length();
      }

      @Override public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo opens a new source, so the body can be written more than once. source stays
        // null if opening fails, and it is passed to closeQuietly in either case.
        Source source = null;
        try {
          source = Okio.source(file);
          sink.writeAll(source);
        } finally {
          Util.closeQuietly(source);
        }
      }
    };
  }
}
