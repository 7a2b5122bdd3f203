/*
 * Holds one Serializable and implements StreamAction by writing it with Java serialization or
 * reading it back into value.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

final class SerializableHolder implements StreamAction {
  private Serializable value;

  SerializableHolder() {
    // Do nothing.
  }

  SerializableHolder(Serializable value) {
    this.value = value;
  }

  Serializable getValue() {
    return value;
  }

  @Override public void writeTo(FileOutputStream target) throws IOException {
    ObjectOutputStream objectOutputStream = new ObjectOutputStream(target);
    objectOutputStream.writeObject(value);
    // Closing the object stream also closes the target stream that was passed in.
    objectOutputStream.close();
  }

  @Override public void readFrom(FileInputStream source) throws IOException {
    ObjectInputStream objectInputStream = new ObjectInputStream(source);
    try {
      // If the class isn't found, the stack trace is printed and value keeps its previous content.
      value = (Serializable) objectInputStream.readObject();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    objectInputStream.close();
  }
}
