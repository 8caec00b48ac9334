/*
 * Swing window for picking an RDF file, showing query results and moving one chosen value into an
 * ontology. The select button has ControladorModelo open a file and run a fixed SPARQL query; the
 * controller then calls back into setTableModel, which replaces the results table. The import
 * button reads the selected cell, builds a new in-memory OWL model each time with one class, one
 * string property and one individual holding that value, and writes a summary of that model into
 * the text area. Nothing from one import is kept for the next.
 */
package semantica;

import com.hp.hpl.jena.ontology.DatatypeProperty;
import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.vocabulary.XSD;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

public class JFramePrincipal extends JFrame {

    /**
     * Created once per frame, so the source opened by abrir stays loaded between clicks and a
     * later query reuses it.
     */
    private ControladorModelo controller;

    public JFramePrincipal() {
        initComponents();
        // The controller only stores this frame and later calls setTableModel on it, which needs
        // tblResultados, so initComponents must run first.
        controller = new ControladorModelo(this);
    }
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        tblResultados = new JTable();
        jButton1 = new JButton();
        jSeparator1 = new JSeparator();
        jButton3 = new JButton();
        jButton4 = new JButton();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jLabel2 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        // Placeholder 4x4 grid of nulls shown until the first successful query; ImportarA_MiOnto
        // stops early on these empty cells.
        tblResultados.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tblResultados);

        jButton1.setText("Seleccionar Fuente RDF");
        // jButton1 opens a source and queries it, jButton3 closes the window, jButton4 imports the
        // selected cell into the ontology.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton3.setText("Salir");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton4.setText("Cargar en Ontologia");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 14));
        jLabel1.setText("Prototipo - Poblacion SemiAutomatica de Ontologias");

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane2.setViewportView(jTextArea1);

        jLabel2.setText("Browser Ontologia");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE)
                            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(jButton4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jButton3))
                            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE)
                            .addComponent(jLabel2))
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 389, GroupLayout.PREFERRED_SIZE)
                        .addGap(28, 28, 28))))
            .addGroup(layout.createSequentialGroup()
                .addGap(155, 155, 155)
                .addComponent(jButton1)
                .addContainerGap(170, Short.MAX_VALUE))
        );
        // The vertical order is title, select button, separator, results table (fixed 90 px), the
        // two action buttons, label, then the text area (fixed 153 px).
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(28, 28, 28)
                .addComponent(jButton1)
                .addGap(49, 49, 49)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton3)
                    .addComponent(jButton4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 31, Short.MAX_VALUE)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE))
        );

        // Sizes the frame to the preferred sizes worked out from the group layout above.
        pack();
    }                       
    /** Pide al controlador abrir la fuente RDF y ejecutar la consulta SPARQL
     * @param evt
     */
    private void jButton1ActionPerformed(ActionEvent evt) {                                         
        // If the dialog is cancelled the previous source is kept, and ejecutar returns silently
        // when no source was ever opened.
        controller.abrir();
        // The query binds only ?name, so the results table ends up with a single column named
        // "name".
        String consultaSparql = "SELECT ?name WHERE { <http://dbpedia.org/resource/Zinedine_Zidane> <http://xmlns.com/foaf/0.1/name> ?name.} ";               
        // On a query error the controller shows a dialog and leaves the table unchanged.
        controller.ejecutar(consultaSparql);
    }                                        
    /** Carga el valor seleccionado en la ontologia
     * @param evt
     */
    private void jButton4ActionPerformed(ActionEvent evt) {                                         
        // Reads only the table selection; the text area is overwritten with the result.
        ImportarA_MiOnto();
    }                                        
    /** Cierra la ventana
     * @param evt
     */
    private void jButton3ActionPerformed(ActionEvent evt) {                                         
        // Releases this frame directly; EXIT_ON_CLOSE applies only when the window's own close
        // control is used.
        this.dispose();
    }                                        

    public static void main(String[] args) {
        // Builds and shows the frame on the Swing event dispatch thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new JFramePrincipal().setVisible(true);
            }
        });
    }
    /** Actualiza la tabla de resultados
     * @param tableModel TableModel de la nueva tabla
     */
    public void setTableModel(DefaultTableModel tableModel) { 
        // The whole model is replaced, so earlier columns, rows and the selection are discarded.
        tblResultados.setModel(tableModel);
    }

    private JButton jButton1;
    private JButton jButton3;
    private JButton jButton4;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    /**
     * Written by setTableModel and read by ImportarA_MiOnto through its current selection.
     */
    private JTable tblResultados;
    private JTextArea jTextArea1;
      /** Modifica ontologia a manejar   */
    public void ImportarA_MiOnto() {
        //obtenemos fila y columna seleccionada de la tabla de resultados
        int  f = tblResultados.getSelectedRow();
        // Both calls return -1 when nothing is selected, which the next check catches.
        int c = tblResultados.getSelectedColumn();       
        if (f < 0 || c < 0) return;//no hay celda seleccionada
        //obtenemos el valor seleccionado como string OJO CON titulo LITERAL
        String valorretornado=  (String) tblResultados.getValueAt(f, c);      
        // Null comes from the placeholder cells or from a query row that had no value for that
        // column.
        if (valorretornado == null) return;//celda vacia
        // create an empty ontology model    
        OntModel model = ModelFactory.createOntologyModel( OntModelSpec.OWL_MEM);   
        // prefijo del espacio de nombres
        String NS = "jugadores";    
        // Registers the prefix mapping; the names below are passed as the literal string NS + ":"
        // + local part.
        model.setNsPrefix(NS, "http://www.owl-ontologies.com/Ontologyjugadores.owl"); 
        // create the resource    
        OntClass  Jugador = model.createClass(NS + ":" + "Jugador"); 
        // Nombre is limited to Jugador subjects, typed as xsd:string and made functional, so an
        // individual carries at most one name.
        DatatypeProperty nombre =   model.createDatatypeProperty(NS + ":" + "Nombre"); 
        nombre.addDomain(  Jugador); 
        nombre.addRange(XSD.xstring); 
        nombre.convertToFunctionalProperty();  
        //creamos individuo con el valor retornado de la consulta sparql
        Individual Jugador_1 =   model.createIndividual(NS + ":" + "Jugador_1", Jugador);  
        //le asignamos el valor a la propiedad del individuo
        Jugador_1.setPropertyValue(nombre, model.createTypedLiteral(valorretornado)); 
        //imprimimos en formulario
          String texto_Clase="";//Para almacenare el nombre de la clase del individuo
          // Each of these three strings keeps only the last value assigned in the loops, so with
          // several classes or properties only the last one seen appears in the text area.
          String texto_Individuo="";// almace el nombre del individuo
          String texto_propiedad ="";// almacena nombre de la propiedad del individuo
 
          // Without a reasoner this lists the classes stated in the model, here just the Jugador
          // class created above.
          ExtendedIterator iterator= model.listClasses();// iteramos entre las clases
          while (iterator.hasNext()) {
          OntClass cls = (OntClass)iterator.next();
          texto_Clase= "Clase:" + cls.getLocalName() + "\n ";// obtenemos el nombre de la clase actual
          // true restricts the listing to direct instances, which here is Jugador_1.
          ExtendedIterator iterator1 = cls.listInstances(true); 
          while (iterator1.hasNext()) {//por cada clase se iteran sus invidiuos
            Individual ind  = (Individual)iterator1.next();
            // toString gives the individual's URI string.
            texto_Individuo = "Individuo:" + ind.toString() + "\n"; //obtenemos el nombre del inviduo actual
            // Prints the local name to standard output as well; the property scan runs only for
            // resources Jena can view as individuals.
            if ( ind.isIndividual() ) {
              System.out.print( ind.getLocalName() + " " );
              // Includes Nombre, the only property created in this model.
              ExtendedIterator iterator2 =model.listAllOntProperties();
 
              while (iterator2.hasNext()) {//se iteran las propiedades de cada individuo
                OntProperty pit = (OntProperty)iterator2.next();
                // asLiteral holds because Nombre only ever gets a literal; for a selected cell
                // "abc" the text ends with "Valor de", the property's local name, ": abc".
                if (ind.hasProperty(pit)){//se obtiene valor de la propiedad del individuo
                 texto_propiedad ="Valor de " +pit.getLocalName()+ ": "+ 
                ind.getPropertyValue(pit).asLiteral().getValue();
                }
              }
            }
          }
          // Three sections separated by blank lines: class, individual, property value.
          String cadena_mostar= texto_Clase+ "\n" +  texto_Individuo + "\n" +   texto_propiedad;  
         // Replaces any earlier text rather than appending to it.
         jTextArea1.setText(cadena_mostar);// terminado el proceso imprimimos
          }      
     }
}
