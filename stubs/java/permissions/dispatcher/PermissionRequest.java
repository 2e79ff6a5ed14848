// Stand-in for the PermissionsDispatcher runtime (permissions.dispatcher.PermissionRequest), which no
// registry serves: handed to a rationale screen, which either goes on to ask Android for the
// permissions or cancels.
package permissions.dispatcher;

/**
 * A pending permission request shown with a rationale.
 */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
