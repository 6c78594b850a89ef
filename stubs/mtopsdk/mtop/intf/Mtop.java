// Stand-in for the MTOP gateway SDK: the update code only checks that it is present.
package mtopsdk.mtop.intf;

public class Mtop {
}
