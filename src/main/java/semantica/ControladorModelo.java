package semantica;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * Connects the main window with GestionModelo. It holds at most one loaded source at a time.
 */
public class ControladorModelo {
    private GestionModelo daniModelo;
    private JFramePrincipal frameConsultas;

    /** Controlador para el modelo. 
     * @param fr referencia del formulario principal
     */
    public ControladorModelo( JFramePrincipal fr) {
        this.frameConsultas = fr;
    }
   /** Abre un cuadro de dialogo de archivos y pasa el archivo seleccionado al
    * modelo.
    */
    public void abrir(){
        JFileChooser fc = new JFileChooser();
        // If the dialog is cancelled, the source loaded earlier, if any, stays in use.
        if (fc.showOpenDialog( frameConsultas ) == JFileChooser.APPROVE_OPTION)
            this.daniModelo = new GestionModelo(fc.getSelectedFile().getPath());       
    }
    /** Envia al modelo la consulta SPARQL y luego pide al modelo ejecutar una
     * consulta en el modelo RDF
     * @param consulta la cadena de la consulta en sintaxis SPARQL
     */
    public void ejecutar(String consulta) {
        if (daniModelo == null) // aun no se ha abierto ninguna fuente
            return;
        daniModelo.setQueryString(consulta);
        daniModelo.doQuery();
        if (daniModelo.hasErrors()) {
            JOptionPane.showMessageDialog(frameConsultas, "No se pudo consultar la fuente RDF: "
                    + daniModelo.getErrorMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // This is reached only after a successful doQuery, so the result set exists.
        mostrarResultados();
    }

    private void mostrarResultados() {
        DefaultTableModel tableModel = new DefaultTableModel();
        HashSet columns = daniModelo.getColumns();
        HashMap row = daniModelo.getResult();
                
        // The header and every row walk the same set in the same order, so each cell lines up with
        // its column.
        Iterator itColumns = columns.iterator();
        while (itColumns.hasNext()) {
            String key = (String)itColumns.next();
            tableModel.addColumn(key);
        }

        // An empty map marks the end of the results. A variable left unbound gives a null cell.
        while (!row.isEmpty()) {
            Vector dataRow = new Vector();

            itColumns = columns.iterator();
            while (itColumns.hasNext()) {
                String key = (String)itColumns.next();
                dataRow.add(row.get(key));
            }

            tableModel.addRow(dataRow);
            row = daniModelo.getResult();
        }
        
        frameConsultas.setTableModel(tableModel);
    }
}
