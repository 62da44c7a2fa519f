/*
 * Abstract MD5 round function of three words, subclassed four times inside Md5Digest.
 */
package valnonix;

abstract class Md5Round {
    final Md5Digest owner;

    Md5Round(Md5Digest owner) {
        this.owner = owner;
    }

    abstract int round(int b, int c, int d);
}
