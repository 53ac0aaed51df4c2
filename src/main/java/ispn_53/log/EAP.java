package ispn_53.log;

/**
 * Names a logger category; nothing else.
 */
public class EAP {
}
