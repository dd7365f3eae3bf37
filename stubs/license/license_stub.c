/*
 * Licence stand-in. The vendor's licence libraries (lmgr*, license*) cannot be
 * had, so this file replaces their JNI entry points. Every check answers -1:
 * the licence is refused, always. It is built into liblicense_amd64.so,
 * liblicense_x86.so and liblicense.so; liblmgr11.so and liblmgr8c.so are
 * built empty (see build.sh and the README).
 */
#include <jni.h>

/* 002_tools: com.elnerix.tools.sysgen.license.License.check(String, String, String) */
JNIEXPORT jint JNICALL Java_com_elnerix_tools_sysgen_license_License_check(
        JNIEnv *env, jclass cls, jstring licence, jstring feature, jstring version)
{
    return -1;
}

/* 001_tools: com.elnerix.tools.license.License.check(String, String) */
JNIEXPORT jint JNICALL Java_com_elnerix_tools_license_License_check(
        JNIEnv *env, jclass cls, jstring licence, jstring feature)
{
    return -1;
}
