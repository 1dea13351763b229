/*
 * Stand-in for the native library "des" that com.valvalio.util.common.LCEncryptor loads through
 * JNI (EncryptKIJAVA, DecryptKIJAVA). The product's library cannot be had. Not the real library:
 * a plain symmetric transform of its own, so texts it encrypts are not the product's.
 *
 * EncryptKIJAVA(text): each byte of the text (modified UTF-8) is XORed with a repeating key and
 * written as two upper-case hex digits. DecryptKIJAVA(text, isSiemens) undoes it; with isSiemens
 * other than 0 the text was encrypted twice and is decrypted twice. A text that is not an even
 * number of hex digits gives null.
 *
 * Built by gcc into libdes.so (see the README); the JVM finds it through java.library.path or
 * the configured LC_ENCRYPTOR/LIB_PATH.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char KEY[] = "NGPF-des-stand-in";

static char *encrypt(const char *in)
{
	static const char HEX[] = "0123456789ABCDEF";
	size_t n = strlen(in), k = strlen(KEY), i;
	char *out = malloc(2 * n + 1);
	if (out == NULL)
		return NULL;
	for (i = 0; i < n; i++) {
		unsigned char c = (unsigned char) in[i] ^ (unsigned char) KEY[i % k];
		out[2 * i] = HEX[c >> 4];
		out[2 * i + 1] = HEX[c & 0x0F];
	}
	out[2 * n] = '\0';
	return out;
}

static int hex(char c)
{
	if (c >= '0' && c <= '9')
		return c - '0';
	if (c >= 'A' && c <= 'F')
		return c - 'A' + 10;
	if (c >= 'a' && c <= 'f')
		return c - 'a' + 10;
	return -1;
}

static char *decrypt(const char *in)
{
	size_t n = strlen(in), k = strlen(KEY), i;
	char *out;
	if (n % 2 != 0)
		return NULL;
	out = malloc(n / 2 + 1);
	if (out == NULL)
		return NULL;
	for (i = 0; i < n / 2; i++) {
		int hi = hex(in[2 * i]), lo = hex(in[2 * i + 1]);
		unsigned char c;
		if (hi < 0 || lo < 0) {
			free(out);
			return NULL;
		}
		c = (unsigned char) ((hi << 4) | lo) ^ (unsigned char) KEY[i % k];
		if (c == 0) {
			free(out);
			return NULL;
		}
		out[i] = (char) c;
	}
	out[n / 2] = '\0';
	return out;
}

JNIEXPORT jstring JNICALL Java_com_valvalio_util_common_LCEncryptor_EncryptKIJAVA(JNIEnv *env, jclass cls, jstring text)
{
	const char *in;
	char *out;
	jstring ret = NULL;
	if (text == NULL)
		return NULL;
	in = (*env)->GetStringUTFChars(env, text, NULL);
	if (in == NULL)
		return NULL;
	out = encrypt(in);
	(*env)->ReleaseStringUTFChars(env, text, in);
	if (out != NULL) {
		ret = (*env)->NewStringUTF(env, out);
		free(out);
	}
	return ret;
}

JNIEXPORT jstring JNICALL Java_com_valvalio_util_common_LCEncryptor_DecryptKIJAVA(JNIEnv *env, jclass cls, jstring text, jint isSiemens)
{
	const char *in;
	char *once, *out;
	jstring ret = NULL;
	if (text == NULL)
		return NULL;
	in = (*env)->GetStringUTFChars(env, text, NULL);
	if (in == NULL)
		return NULL;
	once = decrypt(in);
	(*env)->ReleaseStringUTFChars(env, text, in);
	if (once != NULL && isSiemens != 0) {
		out = decrypt(once);
		free(once);
	} else {
		out = once;
	}
	if (out != NULL) {
		ret = (*env)->NewStringUTF(env, out);
		free(out);
	}
	return ret;
}
