/*
 * UcpEvent with a UcpEventType and payload, always passing 0 as the first argument.
 */
package unnamed;

import com.evvania.ucp.UcpEventType;

public final class TypedUcpEvent extends UcpEvent {
    public TypedUcpEvent(UcpEventType type, Object data) {
        super(0, type, data);
    }
}
