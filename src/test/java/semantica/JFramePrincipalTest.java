package semantica;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Prueba los trabajos de la ventana principal como lo haria un usuario */
public class JFramePrincipalTest {

    private static final File FUENTE = new File("src/main/resources/jugadores.rdf");
    private JFramePrincipal frame;

    @Before
    public void abrirVentana() throws Exception {
        JFramePrincipal.main(new String[0]);
        SwingUtilities.invokeAndWait(() -> { });
        for (Window w : Window.getWindows())
            if (w instanceof JFramePrincipal && w.isShowing())
                frame = (JFramePrincipal) w;
        assertNotNull("main no abrio la ventana", frame);
    }

    @After
    public void cerrarVentana() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    public void seleccionarFuenteLlenaLaTablaConLosNombresDeZidane() throws Exception {
        JTable tabla = seleccionarFuente(FUENTE);
        assertEquals(1, tabla.getColumnCount());
        assertEquals("name", tabla.getColumnName(0));
        assertEquals(2, tabla.getRowCount());
        String nombres = tabla.getValueAt(0, 0) + "|" + tabla.getValueAt(1, 0);
        assertTrue(nombres.contains("Zinedine Zidane"));
        assertTrue(nombres.contains("Zizou"));
        assertFalse(nombres.contains("Ronaldo"));
    }

    @Test
    public void fuenteQueNoEsRdfDejaLaColumnaSinFilas() throws Exception {
        File texto = File.createTempFile("fuente", ".txt");
        texto.deleteOnExit();
        Files.writeString(texto.toPath(), "esto no es RDF");
        JTable tabla = seleccionarFuente(texto);
        assertEquals("name", tabla.getColumnName(0));
        assertEquals(0, tabla.getRowCount());
    }

    @Test
    public void cargarEnOntologiaMuestraElValorSeleccionado() throws Exception {
        JTable tabla = seleccionarFuente(FUENTE);
        SwingUtilities.invokeAndWait(() -> {
            tabla.changeSelection(1, 0, false, false);
            buscar(frame, AbstractButton.class, "Cargar en Ontologia").doClick();
        });
        String texto = buscar(frame, JTextArea.class, null).getText();
        assertTrue(texto.contains("Clase:Jugador"));
        assertTrue(texto.contains("Individuo:") && texto.contains("Jugador_1"));
        assertTrue(texto.contains("Valor de Nombre: " + tabla.getValueAt(1, 0)));
    }

    @Test
    public void salirCierraLaVentana() throws Exception {
        SwingUtilities.invokeAndWait(() -> buscar(frame, AbstractButton.class, "Salir").doClick());
        assertFalse(frame.isDisplayable());
    }

    /** Pulsa "Seleccionar Fuente RDF" y responde el JFileChooser con el archivo */
    private JTable seleccionarFuente(File archivo) throws Exception {
        JTable tabla = buscar(frame, JTable.class, null);
        Object modeloInicial = tabla.getModel();
        SwingUtilities.invokeLater(() -> buscar(frame, AbstractButton.class, "Seleccionar Fuente RDF").doClick());
        JFileChooser fc = null;
        for (int i = 0; fc == null && i < 100; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w.isShowing() && w != frame && fc == null)
                    fc = buscar(w, JFileChooser.class, null);
        }
        assertNotNull("no se abrio el JFileChooser", fc);
        final JFileChooser chooser = fc;
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(archivo);
            chooser.approveSelection();
        });
        for (int i = 0; tabla.getModel() == modeloInicial && i < 100; i++)
            Thread.sleep(100);
        SwingUtilities.invokeAndWait(() -> { });
        return tabla;
    }

    /** Busca en el arbol de componentes uno del tipo y, si se da, con el texto */
    private static <T extends Component> T buscar(Container raiz, Class<T> tipo, String texto) {
        for (Component c : raiz.getComponents()) {
            if (tipo.isInstance(c) && (texto == null || texto.equals(((AbstractButton) c).getText())))
                return tipo.cast(c);
            if (c instanceof Container) {
                T hallado = buscar((Container) c, tipo, texto);
                if (hallado != null)
                    return hallado;
            }
        }
        return null;
    }
}
