/*
 * Reports the current platform target as the fixed string "neoforge", with no runtime detection.
 */
package architectury_inject_cobblecapsule_common_6bef54646f984ec8a5680addd6c2427f_be27e7c683bb24225e1b00ec7b30dcb2cad7b460bebfc610f7b88282840a35cfcommon30devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
