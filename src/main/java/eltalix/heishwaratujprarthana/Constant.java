package eltalix.heishwaratujprarthana;

/**
 * Set by the arc menu's case 5, which no item reaches; nothing reads it.
 */
class Constant {
    public static boolean mp;
}
