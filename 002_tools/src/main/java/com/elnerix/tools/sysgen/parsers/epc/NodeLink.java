package com.elnerix.tools.sysgen.parsers.epc;

import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NodeLink implements EpcConstants {
	private Node linksParent;
	private String childNodeName;
	private String[] childNodeNames;
	private String sortAttrName;
	/**
	 * The third entry is overwritten by every constructor call with a non-null parent, so all
	 * NodeType lookups use the sort attribute of the most recently constructed NodeLink. Order
	 * gives priority: id scores 3, link scores 2, the sort attribute scores 1.
	 */
	static String sortPrioNames[] = { "id", "link", "" };

	private Node main;
	private Vector<Node> linkList;
	private static final int MODE_COLLECT_MAP = 0;
	private static final int MODE_CORRECT_MAP = 1;
	private static final int MODE_EXPAND_SINGLE = 2;
	/**
	 * Built with a null parent, so the constructor leaves every field null; it only serves as the
	 * NodeLink passed to NodeType from static code, where only isSimpleNode is called on it.
	 */
	private static NodeLink me = new NodeLink(null, null, null);

	private HashMap<String, Vector<Node>> map;

	/**
	 * Constructor: an object handling the link around the node, which is pared
	 * by 'linksParent'
	 * 
	 * @param linksParent
	 *            - node containing 'links' node
	 * @param childNodeName
	 *            - child nodes representing the link
	 * @param sortAttrName
	 *            - attribute to sort these nodes. 'id' is sort of child nodes
	 *            in link node.
	 */
	public NodeLink(Node linksParent, String childNodeName, String sortAttrName) {
		if (null != linksParent) {
			this.linksParent = linksParent;
			this.childNodeName = childNodeName;
			this.childNodeNames = new String[] { childNodeName };
			this.sortAttrName = sortAttrName;
			// Shared static state: this changes how appendNodeSorted orders nodes for every
			// NodeLink instance, not only this one.
			sortPrioNames[2] = this.sortAttrName;
			createLinkCluster();
		}
	}

	/**
	 * Create a cloned link node (empty children) and create the list of child
	 * nodes which are cloned into the real link.
	 */
	private void createLinkCluster() {
		// take the first or create a links node
		Node allLinks = XmlUtil.getFirstChild(linksParent, "links");
		if (null == allLinks) {
			allLinks = linksParent.getOwnerDocument().createElement("links");
			linksParent.appendChild(allLinks);
		}

		// create a cleared node for re-link.
		main = allLinks.cloneNode(false);

		// collect all <child-name> nodes in one big link node
		linkList = XmlUtil.getChildren(allLinks, new String[] { "link" });

		// replace the original by the cloned one containing the '<child-name>'
		// nodes in standard sort order
		linksParent.replaceChild(main, allLinks);

		// re-append all collected nodes but with sort by attribute
		for (Node link : linkList) {
			// Appending to main detaches each link from the replaced node, which DOM insertion
			// does implicitly.
			NodeLink.appendNodeSorted(main, link, "id", true);
		}
	}

	public static void appendNodeSorted(Node cluster, Node child, String attr,
			boolean asId) {
		String keyVal;
		String sortTag = attr;
		int keyPrio = -1;
		boolean preceding = false;
		NodeType sameParent;
		// check prio sort key
		if (asId) {
			// In id mode the child and every sibling with the same node name must carry attr. The
			// plain string comparison gives numeric order only for equal-length ids, which
			// getNewId ensures by padding to four digits.
			keyVal = child.getAttributes().getNamedItem(attr).getTextContent();
		} else {
			NodeType compare = new NodeType(child, me);
			keyPrio = compare.height;
			keyVal = compare.name;
		}

		// loop all orig nodes in right sort order
		for (Node old : XmlUtil.getChildren(cluster,
				new String[] { child.getNodeName() })) {
			if (!asId) {
				sameParent = new NodeType(old, me);
				String otherTag = sameParent.type;

				// old node has a leading prio key
				if (keyPrio > sameParent.height) {
					preceding = true;
				} else if (keyPrio < sameParent.height) {
					continue;
				} else {
					// got same prio for both check name
					sortTag = otherTag;
				}
			}

			// append if a preceding sort key was detected
			if (!preceding) {
				String otherVal = old.getAttributes().getNamedItem(sortTag)
						.getTextContent();
				if (keyVal.compareTo(otherVal) < 0){
					preceding = true;
				}
			}
			if (preceding) {
				cluster.insertBefore(child, old);
				return;
			}
		}

		// if no smaller node was found then append new node to the end
		cluster.appendChild(child);
	}

	/**
	 * Check for duplicated link ids or links to non existing link id.
	 * 
	 * @param segmentList
	 *            - list of all nodes containing links
	 * @return list of found errors
	 */
	public final Vector<String> chkDuplicatedOrMissing(Vector<Node> segmentList) {
		return createLinkMap(segmentList);
	}

	/**
	 * link/id Create a lookup map containing all link references for faster
	 * access
	 * 
	 * @param segmentList
	 *            - list of all nodes containing links
	 * @return a list of found errors
	 */

	private Vector<String> createLinkMap(Vector<Node> segmentList) {
		Vector<String> errors = new Vector<String>();
		// Each id maps to the nodes whose link attribute refers to it. A repeated id is reported
		// once per repeat, and only the first definition gets an entry.
		map = new HashMap<String, Vector<Node>>();
		// collect all links for link references
		for (Node link : linkList) {
			String id = link.getAttributes().getNamedItem("id").getTextContent();
			// report double defined link
			if (map.containsKey(id)) {
				errors.add(id);
				continue;
			}
			map.put(id, new Vector<Node>());
		}
		// collect all nodes belonging to a link
		Vector<Node> list = new Vector<Node>();
		list.addAll(segmentList);
		// Link definitions are scanned too, so a link that refers to another link counts as a
		// reference to it.
		list.addAll(linkList);
		for (Node segment : list) {
			mapLinkProcessing(MODE_COLLECT_MAP, segment, errors);
		}
		return errors;
	}

	/**
	 * This method is called iteratively to perform following tasks:
	 * 
	 * a) remove multiple existing link references to be able to reconnect it
	 * later. b) expand single link references with one or null references. c)
	 * collect map references to have all nodes linked to a id.
	 * 
	 * @param mode
	 *            - MODE_COLLECT_MAP: collect map references
	 *            MODE_CORRECT_MAP: rebuild link map by
	 *            moveLinkReferences() MODE_EXPAND_SINGLE: expand nodes with
	 *            only one link reference.
	 * @param parent
	 *            - current node to process.
	 * @param errors
	 *            - vector to report errors
	 */
	private void mapLinkProcessing(int mode, Node parent, Vector<String> errors) {
		// call all child nodes depth first.
		for (Node node : XmlUtil.getChildren(parent, childNodeNames)) {
			mapLinkProcessing(mode, node, errors);
		}
		// link id
		Node idNode = parent.getAttributes().getNamedItem("id");
		// link=...
		Node linkRefNode = parent.getAttributes().getNamedItem("link");
		String link = null;
		boolean linkRef = false;
		// loop for link reference either in link or in node
		if ((MODE_EXPAND_SINGLE == mode)
				&& parent.getNodeName().equals("link") && null != idNode) {
			// get link this link definition
			link = idNode.getTextContent();
		} else if (null != linkRefNode) {
			// get linked reference
			link = linkRefNode.getTextContent();
			linkRef = true;
		}
		// nothing to do if no link
		if (null != link) {
			// get the reference list for 'my' link
			Vector<Node> list = map.get(link);
			switch (mode) {
			case MODE_CORRECT_MAP:
				// remove me from the reference list
				list.remove(parent);
				// check if no reference is left
				if (0 == list.size()) {
					// in that case reference is obsolete so we call original
					// link for follow up processing
					mapLinkProcessing(mode, getLink(link), errors);
					// inform caller with the obsolete id.
					errors.add(link);
				}
				break;
			case MODE_EXPAND_SINGLE:
				if (linkRef) {
					// expand links referenced by linkRef nodes
					mapLinkProcessing(mode, getLink(link), errors);
				}
				// test for only one reference
				if (1 == list.size()) {
					// yes: expand as single reference
					expandProcessing(list.get(0), false);
					// re-create the reference list
					list.clear();
					// inform caller for removing the obsolete id
					errors.add(link);
				}
				break;
			default: // collect the map references
				// test if the link was not existing in map
				if (null == list) {
					// yes: inform the caller with the missing id ('*'-prefix)
					errors.add("*" + link);
				} else {
					// add the associated node to the corresponding reference
					list.add(parent);
				}
			}
		}
	}

	/**
	 * Try to find links with same content and replace them by the first link.
	 * 
	 * @param segmentList
	 *            - list of all segments containing links
	 */
	public final void cleanSameLinks(Vector<Node> segmentList) {
		// Collects ids whose references were moved away; those links are deleted at the end.
		Vector<String> old = new Vector<String>();
		// collect whole references
		createLinkMap(segmentList);
		// loop for all possible pairs of link definitions
		// ignore the last one
		for (int lNode1 = 0; lNode1 < linkList.size() - 1; lNode1++) {
			Node link1 = linkList.get(lNode1).cloneNode(true);
			Node id1 = link1.getAttributes().getNamedItem("id");
			if (null == id1) {
				// ignore links without id
				continue;
			}
			String link1Id = id1.getTextContent();
			// clear the id of 'this link'
			((Element) link1).setAttribute("id", "");
			// do nothing if no references
			Vector<Node> refs1 = map.get(link1Id);
			if (0 == refs1.size()) {
				continue;
			}
			// loop for all following link id.
			for (int lNode2 = lNode1 + 1; lNode2 < linkList.size(); lNode2++) {
				Node link2 = linkList.get(lNode2).cloneNode(true);
				Node id2 = link2.getAttributes().getNamedItem("id");
				if (null == id2) {
					// ignore links without id
					continue;
				}
				String link2Id = id2.getTextContent();
				// clear the 'other link' id
				((Element) link2).setAttribute("id", "");
				// compare both links for match
				if (link1.isEqualNode(link2)) {
					// so if match -> change the references to the
					// 'link2'(moveLinkReferences)
					moveLinkReferences(old, link1Id, refs1, link2Id);
					// return to the outer loop
					break;
				}
			}
		}
		// delete all link which are mapped to other ones.
		deleteLinks(old);
	}

	private static void addNew(Vector<SequenceMember> members,
			SequenceMember member) {
		if (!members.contains(member)) {
			members.add(member);
		}
	}

	private static void addNew(Vector<SequenceOwner> owners, SequenceOwner owner) {
		if (!owners.contains(owner)) {
			owners.add(owner);
		}
	}

	private void addSequence(Vector<SequenceOwner> ownerList,
			Vector<SequenceMember> memberList) {

		Sequence sequence = null;
		// search if a sequence for the new owner-member match is already
		// existing
		for (Sequence testSequence : allSequences) {
			// intersect existing owners/members with new list
			Vector<SequenceMember> intersect = sequenceMemberIntersection(
					memberList, testSequence.memberList);
			// if the result match for both lists -> thats it
			if ((testSequence.memberList.size() == intersect.size())
					&& (memberList.size() == intersect.size())) {
				sequence = testSequence;
				break;
			}
		}
		if (null == sequence) {
			// create a new sequence.
			sequence = new Sequence();
			NodeType nodeType = new NodeType(memberList.get(0).nodeRef, this);
			// The label is only a tie-breaker when ordering sequences of equal size.
			sequence.label = nodeType.type + "_" + nodeType.name;
			sequence.memberList.addAll(memberList);
			addSequenceSorted(allSequences, sequence);
		}
		// add owners to new or existing sequence
		for (SequenceOwner owner : ownerList) {
			addNew(sequence.ownerList, owner);
			// add sequence to the owner of the sequence
			addSequenceSorted(owner.seqList, sequence);
		}
		// add sequence to all members of the sequence
		for (SequenceMember member : memberList) {
			addSequenceSorted(member.seqList, sequence);
		}
	}

	private void addSequenceSorted(Vector<Sequence> sequenceList,
			Sequence newSequence) {
		if (!sequenceList.contains(newSequence)) {
			int index;
			int newSize = newSequence.memberList.size();
			// Larger sequences come first, ties ordered by label. With sizes [4, 2] a new sequence
			// of size 3 goes in at index 1. A sequence already present is not added twice.
			for (index = 0; index < sequenceList.size(); index++) {
				Sequence seq = sequenceList.get(index);
				int currSize = seq.memberList.size();
				if ((newSize > currSize || (newSize == currSize
						&& newSequence.label.compareTo(seq.label) < 0))) {
					break;
				}
			}
			sequenceList.insertElementAt(newSequence, index);
		}
	}

	private void buildLinkNodes() {
		boolean created = true;
		// repeat as long as a sequence without link id was processed
		while (created) {
			created = false;
			// Each pass gives an id to one sequence and then restarts the scan, because setLink
			// and rebuildLink change linkList. The loop ends once every sequence has an id.
			for (Sequence sequence : allSequences) {
				if (null == sequence.id) {
					created = true;
					// start with the deepest included sequence without id
					Sequence baseSequence = findChildSequence(sequence);
					Vector<Node> nodeList = new Vector<Node>();
					for (SequenceMember member : baseSequence.memberList) {
						nodeList.add(member.nodeRef);
					}
					// replace members of included sequences by link references
					Vector<Sequence> includedList = new Vector<Sequence>();
					for (Sequence child : baseSequence.children) {
						// A child sequence is replaced by a reference only if it shares an owner
						// with this sequence. Its members must not overlap an included sequence
						// already chosen, so no member is removed twice.
						if (sequenceOwnerIntersection(baseSequence.ownerList,
								child.ownerList).size() > 0) {
							Sequence included = new Sequence();
							included.memberList = child.memberList;
							included.ownerList = child.ownerList;
							boolean disjoint = true;
							for (Sequence other : includedList) {
								if (0 != sequenceMemberIntersection(
										other.memberList, included.memberList)
										.size()) {
									disjoint = false;
									break;
								}
							}
							if (disjoint) {
								includedList.add(included);
								for (SequenceMember member : child.memberList) {
									nodeList.remove(member.nodeRef);
								}
								// With a null parent the reference is created detached and exists
								// only in nodeList.
								nodeList.add(createLinkRef(null, child.id, null));
							}
						}
					}
					// reuse the id of an owning link definition if possible
					for (SequenceOwner owner : baseSequence.ownerList) {
						// If an owner is a link definition whose members are exactly this
						// sequence, and some members were replaced by references, that definition
						// is rebuilt under its own id instead of a new one being created.
						if (null != owner.linkId
								&& baseSequence.memberList.size() == owner.memberList
										.size()
								&& owner.memberList.size() != nodeList.size()) {
							baseSequence.id = owner.linkId;
							break;
						}
					}
					if (null == baseSequence.id) {
						baseSequence.id = setLink(false, nodeList);
						break;
					}
					rebuildLink(baseSequence.id, nodeList);
					break;
				}
			}
		}
	}

	private void buildLinkReferences() {
		// loop all ownwers
		for (SequenceOwner owner : allSequenceOwners) {
			Vector<Sequence> linkedSequences = owner.seqList;
			// check if any link has been created
			if (linkedSequences.size() > 0) {
				// create check vectors
				Vector<SequenceMember> assembleMember = new Vector<SequenceMember>();
				Vector<String> memberLinkIds = new Vector<String>();
				boolean collectMembers = true;
				// get any link
				for (Sequence sequence : linkedSequences) {
					// if no memberList were collected or if no intersection
					// with existing
					// members occurs (bigger link should arrive first)
					if (assembleMember.size() == 0
							|| sequenceMemberIntersection(assembleMember,
									sequence.memberList).size() == 0) {
						// avoid that the parent owner is referenced in
						// parallel
						Node parent = owner.parent;
						// The owner is the definition of one of its own sequences; replacing its
						// members with a reference to itself would create a self-reference, so the
						// owner is left unchanged.
						if (parent == getLink(sequence.id)) {
							collectMembers = false;
							break;
						}
						assembleMember.addAll(sequence.memberList);
						memberLinkIds.add(sequence.id);
					}
				}
				if (collectMembers) {
					// yes link is used in a link ref
					Node parent = owner.parent;
					for (SequenceMember member : assembleMember) {
						Node link = member.nodeRef.getAttributes()
								.getNamedItem("link");
						Node sort = member.nodeRef.getAttributes()
								.getNamedItem(sortAttrName);
						// remove all members
						if (null == link) {
							// Plain members are found by their sort attribute value, link
							// references by their link value. Only the first match is removed.
							removeChild(parent, sortAttrName,
									sort.getTextContent());
						} else {
							removeChild(parent, "link",
									link.getTextContent());
						}
					}
					// add a references in right sort order
					for (String id : memberLinkIds) {
						createLinkRef(parent, id, null);
					}
				}
			}
		}
	}

	private void buildSequences() {
		for (int indexOwner1 = 0; indexOwner1 < allSequenceOwners.size() - 1; indexOwner1++) {
			SequenceOwner owner1 = allSequenceOwners.get(indexOwner1);
			for (int indexOwner2 = indexOwner1 + 1; indexOwner2 < allSequenceOwners
					.size(); indexOwner2++) {
				SequenceOwner owner2 = allSequenceOwners.get(indexOwner2);
				// build intersection of same members if more than two members
				// are same for both link '
				Vector<SequenceMember> sequenceMemberList = new Vector<SequenceMember>();
				for (SequenceMember member1 : owner1.memberList) {
					for (SequenceMember member2 : owner2.memberList) {
						// Members are compared by identity. That works because
						// createSequenceOwnerMember merges equal nodes into one SequenceMember.
						if (member1 == member2) {
							sequenceMemberList.add(member1);
						}
					}
				}
				// if at least two or more are same then a sequence is founded
				if (sequenceMemberList.size() > 1) {
					// now check if an sequence is already existing
					Vector<SequenceOwner> sequenceOwnerList = new Vector<SequenceOwner>();
					sequenceOwnerList.add(owner1);
					sequenceOwnerList.add(owner2);
					addSequence(sequenceOwnerList, sequenceMemberList);
				}
			}
		}
	}

	private void cleanForDirectInclude(Sequence includedOwner,
			Sequence includingOwner) {
		// loop all parents of including sequence
		for (Sequence parent : includedOwner.parents) {
			// Drops the direct edge between the included sequence and every ancestor of the
			// including one, so that only the innermost including sequence stays its direct
			// parent.
			cleanForDirectInclude(parent, includingOwner);
		}
		// remove direct link
		includedOwner.children.remove(includingOwner);
		includingOwner.parents.remove(includedOwner);
	}

	/**
	 * This is the interface to remove obsolete links. The procedure includes
	 * following steps:
	 * 
	 * a) create a mapping list of all 'id' references. b0) remove all id's
	 * without references c0) remove all id's with 'link' as only child
	 * 
	 * @param segmentList
	 *            - List of segments with direct linking nodes.
	 */
	public void cleanObsolete(Vector<Node> segmentList) {
		// a) create a mapping list of all 'id' references.
		createLinkMap(segmentList);
		// list of 'id' for later removal
		Vector<String> old = new Vector<String>();
		// loop for all 'id' definitions in the link collection.
		for (Node link : linkList) {
			// get the associated id
			Node id = link.getAttributes().getNamedItem("id");
			if (null == id) {
				continue;
			}
			String linkId = id.getTextContent();
			// check for existing link references
			Vector<Node> referencedNodes = map.get(linkId);

			// referenced by other
			if (0 < referencedNodes.size()) {
				// get all children
				Vector<Node> linkChildList = XmlUtil.getChildren(link,
						new String[] { childNodeName });
				// at least one child to identify the last link.
				if (1 == linkChildList.size()) {
					// get the associated link to this
					Node linkAtt = linkChildList.get(0).getAttributes()
							.getNamedItem("link");
					if (null != linkAtt) {
						// so move all references to the sub link identified by
						// linkAtt.getTextContent()
						moveLinkReferences(old, linkId, referencedNodes,
								linkAtt.getTextContent());
					}
				}
			} else {
				// this link is not referenced so remove recursively
				mapLinkProcessing(MODE_CORRECT_MAP, link, old);
				// mark this for deletion
				old.add(linkId);
			}
		}
		// delete all marked links
		deleteLinks(old);
	}

	private int collectSegmentParents(Node node) {
		// A node without children returns -1, one with only simple children 0. Each non-simple
		// level adds one, e.g. a node over such a node gets 1. Simple children are never descended
		// into.
		int height = -1;
		Vector<Node> list = XmlUtil.getChildren(node, childNodeNames);
		for (Node child : list) {
			if (!isSimpleNode(child)) {
				int currHeight = collectSegmentParents(child);
				height = (currHeight > height) ? currHeight : height;
			}
		}
		// Only nodes with at least one child are recorded as segments. The four segment vectors
		// stay index-aligned.
		if (list.size() > 0) {
			// found my height
			height++;
			segmentParents.add(node);
			segmentParentHeight.add(height);
			Node sortAttr = node.getAttributes().getNamedItem(sortAttrName);
			segmentParentNames.add((null == sortAttr) ? node.getNodeName()
					: sortAttr.getTextContent());
			segmentParentLink.add(null);
		}
		return height;
	}

	private Node createLinkRef(Node parent, String link, String extra) {
		Element ref = main.getOwnerDocument().createElement(childNodeName);
		ref.setAttribute("link", link);
		if (null != extra) {
			ref.setAttribute(sortAttrName, extra);
		}
		if (null != parent) {
			appendNodeSorted(parent, ref, sortAttrName, false);
		}
		return ref;
	}

	/**
	 * Identify segment links from different node lists and create it as link
	 * definition.
	 * 
	 * @param segmentList
	 *            - all base nodes from the model
	 */
	public void createSegmentLink(Vector<Node> segmentList) {
		// find/create link for one-level deeper nodes
		boolean created = true;
		while (created) {
			// list of all nodes to scan
			Vector<Node> list = new Vector<Node>();
			created = false;
			list.addAll(segmentList);
			// also check child nodes of all defines links by using
			// 'jumpForSegment'.
			for (Node link : linkList) {
				list.addAll(XmlUtil.getChildren(jumpForSegment(link),
						childNodeNames));
			}
			// counters / data collector
			segmentParents = new Vector<Node>();
			segmentParentHeight = new Vector<Integer>();
			segmentParentLink = new Vector<String>();
			segmentParentNames = new Vector<String>();
			int maxHeight = -1;
			for (Node node : list) {
				// collect all segments
				int currHeight = collectSegmentParents(node);
				maxHeight = (currHeight > maxHeight) ? currHeight : maxHeight;
			}
			// loop the segment heights from lowest to highest
			for (int currHeight = 0; currHeight <= maxHeight; currHeight++) {
				// run through all segments except the last one, which has
				// no following segment to compare with
				for (int indexParent1 = 0; indexParent1 < segmentParents.size() - 1; indexParent1++) {
					if (currHeight == segmentParentHeight.get(indexParent1)) {

						Node parent1 = segmentParents.get(indexParent1);
						String link1 = segmentParentLink.get(indexParent1);

						// if no link was found till now
						if (null == link1) {
							// compare with all other segments of same height
							for (int indexParent2 = indexParent1 + 1; indexParent2 < segmentParents
									.size(); indexParent2++) {
								// if same height
								if (currHeight == segmentParentHeight
										.get(indexParent2)) {

									Node parent2 = segmentParents
											.get(indexParent2);
									// if equal nodes were found
									if (parent2.isEqualNode(parent1)) {

										// build a defined one node list
										Vector<Node> checkNodeList = new Vector<Node>();
										checkNodeList.add(parent1);
										// if no link was found till now
										// create new entry
										if (null == link1) {
											link1 = setLink(true, checkNodeList);
										}
										// replace the other by the associated
										// link
										substituteForLink(parent2, link1);
										// inform the collector
										segmentParentLink.set(indexParent2,
												link1);
									}
								}
							}
							if (null != link1) {
								substituteForLink(parent1, link1);
								segmentParentLink.set(indexParent1, link1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Identify sequences of nodes from different node lists and create it as
	 * link definition.
	 * 
	 * @param segmentList
	 *            - all base nodes from the model
	 */
	public void createSequenceLink(Vector<Node> segmentList) {
		linkCreated = true;
		// setLink sets linkCreated when it adds a new link; a new link can expose further common
		// sequences, so the whole analysis restarts from fresh collections.
		while (linkCreated) {
			linkCreated = false;
			// list of all nodes to scan
			allSequenceMembers = new Vector<SequenceMember>();
			allSequenceOwners = new Vector<SequenceOwner>();
			allSequences = new Vector<Sequence>();
			// if any new link has been created restart this loop otherwise
			// end it.
			Vector<Node> list = new Vector<Node>();
			list.addAll(segmentList);
			// also check child nodes of all defined links by using
			// 'jumpForSegment'.
			for (Node link : linkList) {
				// create on node only
				list.add(jumpForSegment(link));
			}
			for (Node node : list) {
				createSequenceOwnerMember(node);
			}
			buildSequences();
			solveSequenceConflicts();
			makeSequenceInclude();
			buildLinkNodes();
			buildLinkReferences();
		}
	}

	private void createSequenceOwnerMember(Node node) {
		Vector<Node> list = XmlUtil.getChildren(node, childNodeNames);
		Vector<Node> childMembers = new Vector<Node>();
		for (Node child : list) {
			// collect child nodes
			if (isSimpleNode(child)) {
				childMembers.add(child);
			} else {
				// level down to ignore the node
				createSequenceOwnerMember(child);
			}
		}
		// single members do not create any link
		if (childMembers.size() > 1) {
			// create new sequence owner
			SequenceOwner newOwner = new SequenceOwner(node);
			NodeType nodeType = new NodeType(node, this);
			newOwner.label = nodeType.type + "_" + nodeType.name;
			// Set only when the owner is itself a link definition; buildLinkNodes can then reuse
			// that id.
			newOwner.linkId = (linkList.contains(node)) ? node
					.getAttributes().getNamedItem("id").getTextContent() : null;
			allSequenceOwners.add(newOwner);
			// find if the new member already exists
			for (Node child : childMembers) {
				SequenceMember newMember = null;
				for (SequenceMember testMember : allSequenceMembers) {
					// Equal nodes under different owners share one SequenceMember, which lets
					// owners be intersected by identity.
					if (testMember.nodeRef.isEqualNode(child)) {
						newMember = testMember;
						break;
					}
				}
				if (null == newMember) {
					newMember = new SequenceMember(child);
					addNew(allSequenceMembers, newMember);
				}
				addNew(newOwner.memberList, newMember);
				addNew(newMember.ownerList, newOwner);
			}
		}
	}

	private void deleteLinks(Vector<String> old) {
		// delete all marked links
		for (int index = linkList.size() - 1; index >= 0; index--) {
			Node link = linkList.get(index);
			if (old.contains(link.getAttributes().getNamedItem("id").getTextContent())) {
				linkList.remove(link);
				main.removeChild(link);
			}
		}
	}

	/**
	 * This is a method used to expand all links into their references for
	 * structural operation. At the end the link cluster is re-created.
	 */
	public void expandLinks() {
		for (Node link : linkList) {
			expandProcessing(link, true);
		}
		// Link definitions have no link attribute, so only their content is expanded; the cluster
		// is then rebuilt and re-sorted from the current links node.
		createLinkCluster();
	}

	/**
	 * This method is called iteratively to expand link referencing nodes
	 * recursively.
	 * 
	 * @param parent
	 *            - current node to process.
	 * @param traverse
	 *            - parameter to control recursive expansion.
	 */
	public void expandProcessing(Node parent, boolean traverse) {
		// Kept before the node is removed, since the clones are inserted into this parent
		// afterwards.
		Node grandParent = parent.getParentNode();
		// call all child nodes.
		Vector<Node> children = XmlUtil.getChildren(parent, childNodeNames);
		if (traverse) {
			for (Node node : children) {
				// in top to bottom row
				expandProcessing(node, true);
			}
		}
		Node linkRefNode = parent.getAttributes().getNamedItem("link");
		if (null != linkRefNode) {
			// get linked reference
			Node linkDefNode = getLink(linkRefNode.getTextContent());
			// A reference to an unknown id is left in place unchanged.
			if (null != linkDefNode) {
				// get children for linking
				Vector<Node> linkDefList = XmlUtil.getChildren(linkDefNode,
						childNodeNames);
				// remove 'this' node from parent loop
				grandParent.removeChild(parent);
				for (Node defNode : linkDefList) {
					// all children are being replaced
					Node clone = defNode.cloneNode(true);
					// add the cloned nodes in same order as in link
					appendNodeSorted(grandParent, clone, sortAttrName, false);
					if (traverse) {
						// recursive process the structure if required
						expandProcessing(clone, true);
					}
				}
			}
		}
	}

	public void expandSingleReferences(Vector<Node> segmentList) {
		// remove obsolete links first
		cleanObsolete(segmentList);
		createLinkMap(segmentList);
		Vector<String> errors = new Vector<String>();
		for (Node link : linkList) {
			mapLinkProcessing(MODE_EXPAND_SINGLE, link, errors);
		}
		deleteLinks(errors);
	}

	private Vector<SequenceMember> extraMembers(
			Vector<SequenceMember> memberList,
			Vector<SequenceMember> deleteList) {
		Vector<SequenceMember> newList = new Vector<SequenceMember>();
		newList.addAll(memberList);
		for (SequenceMember memberToDelete : deleteList) {
			newList.remove(memberToDelete);
		}
		return newList;
	}

	private Sequence findChildSequence(Sequence sequence) {
		for (Sequence child : sequence.children) {
			Sequence refBaseSequence = findChildSequence(child);
			if (null != refBaseSequence) {
				if (null == refBaseSequence.id) {
					return refBaseSequence;
				}
			}
		}
		return sequence;
	}

	/**
	 * Collect all linking nodes nodes to a matching link definition with same
	 * nodes.
	 * 
	 * @param isSegment
	 *            : flag if function is called in single segment mode
	 * @param nodeList
	 *            : List of the nodes to cluster.
	 * @return id string as link reference for the searched link.
	 */
	String findLink(boolean isSegment, Vector<Node> nodeList) {
		String linkId = null;
		Node link;
		if (!isSegment) {
			link = main.getOwnerDocument().createElement("link");
			for (Node node : nodeList) {
				appendNodeSorted(link, node.cloneNode(true), sortAttrName, false);
			}
		} else {
			link = nodeList.get(0);
		}
		for (Node getLink : linkList) {
			linkId = getLink.getAttributes().getNamedItem("id").getTextContent();
			if (!isSegment) {
				((Element) link).setAttribute("id", linkId);
			} else {
				// In segment mode the single node is compared with the single child of each link.
				getLink = jumpForSegment(getLink);
			}
			if (getLink.isEqualNode(link)){
				break;
			}
			linkId = null;
		}
		return linkId;
	}

	/**
	 * This method returns the node associated to a link id
	 * 
	 * @param id
	 *            - supplied search id
	 * @return a DomNode
	 */
	public Node getLink(String id) {
		// First match wins; every link must have an id attribute.
		for (Node link : linkList) {
			if (link.getAttributes().getNamedItem("id").getTextContent()
					.equals(id)) {
				return link;
			}
		}
		return null;
	}

	public Vector<Node> getList() {
		return linkList;
	}

	private String getNewId() {
		int id = 0;
		while (true) {
			// Returns the smallest unused id, zero-padded to four digits: with 0000 and 0001 taken
			// it returns 0002.
			String link = String.format("%04d", id);
			if (null == getLink(link)) {
				return link;
			}
			id++;
		}
	}

	protected boolean isSimpleNode(Node node) {
		return BaseModel.isSimpleAttOrIAtt((Element) node);
	}

	private Node jumpForSegment(Node node) {
		Vector<Node> children = XmlUtil.getChildren(node, childNodeNames);
		// A link with exactly one child is treated as that child; any other count returns the link
		// itself.
		return (1 == children.size()) ? children.get(0) : node;
	}

	private void makeSequenceInclude() {
		for (int indexSeq1 = 0; indexSeq1 < allSequences.size() - 1; indexSeq1++) {
			Sequence seq1 = allSequences.get(indexSeq1);
			for (int indexSeq2 = indexSeq1 + 1; indexSeq2 < allSequences
					.size(); indexSeq2++) {
				Sequence seq2 = allSequences.get(indexSeq2);
				// intersection of members
				Vector<SequenceMember> interSect = sequenceMemberIntersection(
						seq1.memberList, seq2.memberList);
				// seq2 included in seq1
				if (seq2.memberList.size() == interSect.size()) {
					// clean all direct links from any other seq on
					// bottom of seq
					cleanForDirectInclude(seq1, seq2);

					// attach seq to seq1 as child
					addSequenceSorted(seq2.parents, seq1);
					// inform seq1 of child seq
					addSequenceSorted(seq1.children, seq2);

				}
			}
		}

	}

	private void moveLinkReferences(Vector<String> old, String oldId,
			Vector<Node> oldReflist, String newId) {
		// found two link with same xml string
		Vector<Node> refs2 = map.get(newId);
		for (Node assoc : oldReflist) {
			// replace all references ('oldId') to 'newId'
			((Element) assoc).setAttribute("link", newId);
		}
		// add changed to link2
		refs2.addAll(oldReflist);
		// remove all references from link1
		oldReflist.clear();
		if (!old.contains(oldId)) {
			// add link1 id for removal.
			old.add(oldId);
		}
	}

	private void rebuildLink(String id, Vector<Node> nodeList) {
		Node oldLink = getLink(id);
		// The shallow clone keeps the id attribute. The new members are shallow copies too, so
		// they bring their attributes but no children.
		Node newLink = oldLink.cloneNode(false);
		for (Node node : nodeList) {
			appendNodeSorted(newLink, node.cloneNode(false), sortAttrName, false);
		}
		linkList.remove(oldLink);
		// The rebuilt link moves to the end of linkList but keeps its position in main.
		linkList.add(newLink);
		main.replaceChild(newLink, oldLink);
	}

	private void removeChild(Node parent, String attr, String text) {
		for (Node child : XmlUtil.getChildren(parent, childNodeNames)) {
			Node val = child.getAttributes().getNamedItem(attr);
			if (null != val) {
				if (val.getTextContent().equals(text)) {
					parent.removeChild(child);
					break;
				}
			}
		}
	}

	private void removeSequence(Sequence seqToRemove) {
		// inform all members
		for (SequenceMember member : seqToRemove.memberList) {
			member.seqList.remove(seqToRemove);
		}
		// inform all owners
		for (SequenceOwner owner : seqToRemove.ownerList) {
			owner.seqList.remove(seqToRemove);
		}
		// finally remove sequence from the list.
		allSequences.remove(seqToRemove);
	}

	private Vector<SequenceMember> sequenceMemberIntersection(
			Vector<SequenceMember> memberList1,
			Vector<SequenceMember> memberList2) {
		Vector<SequenceMember> intersect = new Vector<SequenceMember>();
		// run through list 1
		for (SequenceMember member1 : memberList1) {
			// fond member of list 1 also in list 2
			if (memberList2.contains(member1)) {
				// so add it
				intersect.add(member1);
			}
		}
		return intersect;
	}

	private Vector<SequenceOwner> sequenceOwnerIntersection(
			Vector<SequenceOwner> ownerList1, Vector<SequenceOwner> ownerList2) {
		Vector<SequenceOwner> intersect = new Vector<SequenceOwner>();
		// run through list 1
		for (SequenceOwner owner1 : ownerList1) {
			// fond member of list 1 also in list 2
			if (ownerList2.contains(owner1)) {
				// so add it
				intersect.add(owner1);
			}
		}
		return intersect;
	}

	/**
	 * Search an existing link with the same nodes. If none is found a new
	 * link definition is created.
	 * 
	 * @param isSegment
	 *            : flag if function is called in single segment mode
	 * @param nodeList
	 *            : List of the nodes to cluster.
	 * @return id string of the definition.
	 */
	private String setLink(boolean isSegment, Vector<Node> nodeList) {
		String link = findLink(isSegment, nodeList);
		if (null == link) {
			linkCreated = true;
			// nothing found so create as new link
			link = getNewId();
			Element newLink = main.getOwnerDocument().createElement("link");
			newLink.setAttribute("id", link);
			for (Node child : nodeList) {
				// add all standard
				appendNodeSorted(newLink, child.cloneNode(isSegment),
						sortAttrName, false);
			}
			linkList.add(newLink);
			appendNodeSorted(main, newLink, "id", true);
		}
		return link;
	}

	private void solveSequenceConflicts() {
		boolean search = true;
		while (search) {
			search = false;
			for (SequenceOwner owner : allSequenceOwners) {
				for (int index1 = 0; index1 < owner.seqList.size() - 1; index1++) {
					Sequence seq1 = owner.seqList.get(index1);
					for (int index2 = index1 + 1; index2 < owner.seqList.size(); index2++) {
						Sequence seq2 = owner.seqList.get(index2);
						// determine if there is a match
						Vector<SequenceMember> interSect = sequenceMemberIntersection(
								seq1.memberList, seq2.memberList);
						// common member  and not included?
						if ((interSect.size() != 0)
								&& (seq1.memberList.size() != interSect.size())
								&& (seq2.memberList.size() != interSect.size())) {
							Sequence deleteSequence;
							Vector<SequenceMember> extraList;
							// The smaller one is dropped, or, at equal size, the one with fewer
							// owners. E.g. {a,b,c} against {c,d} drops {c,d}. Its extra part {d}
							// and common part {c} each have one member, so no new sequence is
							// added.
							if (seq2.memberList.size() < seq1.memberList.size()
									|| seq2.memberList.size() == seq1.memberList
											.size()
									&& seq2.ownerList.size() < seq1.ownerList
											.size()) {
								deleteSequence = seq2;
								extraList = seq2.memberList;
							} else {
								deleteSequence = seq1;
								extraList = seq1.memberList;
							}
							// in any case separate inclusions
							Vector<SequenceOwner> ownerListNew = new Vector<SequenceOwner>();
							// Copied before the current owner is removed, so the split parts still
							// include it.
							ownerListNew.addAll(deleteSequence.ownerList);
							// same as before
							if (ownerListNew.size() > 1) {
								// reduce to the extraList for reuse
								extraList = extraMembers(extraList, interSect);
								// keep the common part in the same owner list
								// as before
								// need at least 2 to be a sequence (more
								// probably)
								if (extraList.size() > 1) {
									addSequence(ownerListNew, extraList);
								}
								if (interSect.size() > 1) {
									addSequence(ownerListNew, interSect);
								}
							}
							deleteSequence.ownerList.remove(owner);
							owner.seqList.remove(deleteSequence);
							// A sequence needs two owners to be shared; with fewer it is dropped
							// from every member and owner.
							if (deleteSequence.ownerList.size() < 2) {
								// do not hold a sequence without any owner.
								removeSequence(deleteSequence);
							}
							// The lists just changed, so the scan restarts from the first owner.
							search = true;
							break;
						}
					}
					if (search) {
						break;
					}
				}
				if (search) {
					break;
				}
			}
		}
	}

	private void substituteForLink(Node substitute, String link) {
		String sortAttData = substitute.getAttributes()
				.getNamedItem(sortAttrName).getTextContent();
		// The reference takes the sort value of the node it replaces, so it sorts into the same
		// position. The substitute must carry the sort attribute.
		createLinkRef(substitute.getParentNode(), link, sortAttData);
		substitute.getParentNode().removeChild(substitute);
	}

	/**
	 * Static, so shared by all instances and reset on every pass of createSequenceLink.
	 */
	private static Vector<SequenceMember> allSequenceMembers;
	private static Vector<SequenceOwner> allSequenceOwners;
	private static Vector<Sequence> allSequences;

	// segment arrays also in global space
	private Vector<Node> segmentParents;
	private Vector<Integer> segmentParentHeight;
	private Vector<String> segmentParentLink;
	private Vector<String> segmentParentNames;
	private boolean linkCreated;

	private class SequenceMember {
		private final Vector<SequenceOwner> ownerList;
		private final Vector<Sequence> seqList;
		private final Node nodeRef;

		private SequenceMember(Node node) {
			nodeRef = node;
			ownerList = new Vector<SequenceOwner>();
			seqList = new Vector<Sequence>();
		}
	}

	private class SequenceOwner {
		private String label;
		private final Node parent;
		private String linkId;
		private final Vector<SequenceMember> memberList;
		private final Vector<Sequence> seqList;

		private SequenceOwner(Node node) {
			parent = node;
			memberList = new Vector<SequenceMember>();
			seqList = new Vector<Sequence>();
		}
	}

	private class Sequence {
		private String label;
		/**
		 * Stays null until buildLinkNodes assigns a link id.
		 */
		private String id = null;
		private final Vector<Sequence> children = new Vector<Sequence>();
		private final Vector<Sequence> parents = new Vector<Sequence>();
		/**
		 * Not final because buildLinkNodes shares a child's member and owner vectors with a
		 * temporary Sequence.
		 */
		private Vector<SequenceMember> memberList = new Vector<SequenceMember>();
		private Vector<SequenceOwner> ownerList = new Vector<SequenceOwner>();
	}

	private static class NodeType {
		int height;
		String type;
		String name;

		NodeType(Node node, NodeLink nodeLink) {
			for (int index = 0; index < sortPrioNames.length; index++) {
				Node prioNode = node.getAttributes().getNamedItem(
						sortPrioNames[index]);
				if (null != prioNode) {
					// Height is the priority of the first attribute found, e.g. a node with both
					// id and link gets 3 from id. A node with none of the attributes keeps height
					// 0 and null type and name.
					height = sortPrioNames.length - index;
					type = sortPrioNames[index];
					name = prioNode.getTextContent();
					if (index == sortPrioNames.length - 1
							&& !nodeLink.isSimpleNode(node)) {
						// A sort-attribute-only node that is not simple drops to 0, so it sorts
						// after simple nodes of priority 1.
						height = 0;
					}
					break;
				}
			}
		}
	}
}
